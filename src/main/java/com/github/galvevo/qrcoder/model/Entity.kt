/*
 * Mutable holder for one QR-code session: the generated bitmap, the saved file name and file, the
 * share URI, the input and scanned text, the title and the chosen colours.
 */
package com.github.galvevo.qrcoder.model

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import java.io.File

class Entity {
    var bitmap: Bitmap? = null
    var fileName: String? = null
    var file: File? = null
    var filePath: Uri? = null
    var inputData: String? = null
    var readerData: String? = null
    //QRコードに表示するタイトルの表示
    var title: String? = null
    /**
     * Defaults to a white background and black foreground.
     */
    var selectColor: Map<String, Int> = mutableMapOf("background" to Color.WHITE, "foreground" to Color.BLACK )
    /**
     * Saved images go in QRCodeFiles under the public DCIM directory.
     */
    val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/QRCodeFiles"
}
