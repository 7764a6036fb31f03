package com.github.galvevo.qrcoder.model

import android.graphics.Bitmap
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
     * -1 is 0xFFFFFFFF, opaque white, and -16777216 is 0xFF000000, opaque black, as ARGB ints.
     */
    var selectColor: Map<String, Int> = mutableMapOf("background" to -1, "foreground" to -16777216 )
    val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/QRCodeFiles"
}
