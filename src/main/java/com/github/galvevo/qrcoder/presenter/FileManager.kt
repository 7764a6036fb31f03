/*
 * Writes a bitmap as a PNG into a folder, naming the file from the current time down to the
 * millisecond so that saves made close together get different names. The caller gets back the bare
 * file name, not the full path.
 */
package com.github.galvevo.qrcoder.presenter

import android.app.Activity
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileManager {
    /**
     * Writes the bitmap as a PNG with a new name into directory, made when missing.
     * @return the file name, or null when there is no bitmap or the write fails
     */
    fun saveAsImage(bitmap: Bitmap?, directory: String, activity: Activity): String? {
        if (bitmap == null) return null
        // Locale.US keeps the digits in the name ASCII whatever the device language is.
        val fileName = "QRCode_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".png"
        return try {
            getFile(directory).mkdirs()
            // use closes the stream even when compress throws. compress returns false when it
            // could not write the image.
            val written = FileOutputStream(File(directory, fileName)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (written) fileName else null
        } catch (e: IOException) {
            null
        }
    }

    fun getFile(directory: String): File {
        return File(directory)
    }
}
