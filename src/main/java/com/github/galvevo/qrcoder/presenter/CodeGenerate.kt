/*
 * Turns text into a QR code bitmap: ZXing's writer gives a 512 by 512 bit matrix, and each set
 * cell takes the foreground colour and each clear cell the background. The bitmap is set on the
 * view and also returned, so the caller can keep it for saving.
 */
package com.github.galvevo.qrcoder.presenter

import android.graphics.Bitmap
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

class CodeGenerate {
    /**
     * Encodes the text as a QR code in selectColor["foreground"] on selectColor["background"] and
     * shows it in the ImageView; null when the text can't be encoded.
     */
    fun qrGenerate(imageView: ImageView, text: String, selectColor: Map<String, Int>): Bitmap? {
        return try {
            // UTF-8 is named so that non-ASCII text, such as Japanese, survives the encode.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
            // Pixels run row by row, so index i is column i % width and row i / width. With width
            // 512, index 513 is column 1 of row 1. getValue throws when either key is missing from
            // the map.
            val pixels = IntArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) selectColor.getValue("foreground") else selectColor.getValue("background")
            }
            Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).also {
                imageView.setImageBitmap(it)
            }
        } catch (e: WriterException) {
            null
        }
    }
}
