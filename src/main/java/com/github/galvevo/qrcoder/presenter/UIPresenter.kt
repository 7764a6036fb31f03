/*
 * Wraps one Entity and keeps its state between calls. Generating a code stores the bitmap and the
 * input. Saving stores the returned file name. The gallery and share methods later read these
 * values. uIFileGalleryManager therefore needs an earlier save, and the save needs an earlier
 * generate.
 */
package com.github.galvevo.qrcoder.presenter

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.github.galvevo.qrcoder.model.Entity
import java.io.File

class UIPresenter() {
    private val entity = Entity()

    fun uICodeGenerate(imageView: ImageView, inputStringData: String, selectColor: Map<String, Int>){
        entity.bitmap = CodeGenerate().qrGenerate(imageView, inputStringData, selectColor)
        entity.inputData = inputStringData
        // Clears any share URI left from an earlier image; allImageShare rebuilds it from
        // fileName.
        entity.filePath = null
    }

    fun uIFileManager(activity: Activity): String?{
        entity.fileName = FileManager().saveAsImage(entity.bitmap, entity.directory, activity)
        return entity.fileName
    }

    fun uIFileGalleryManager():File{
        // fileName!! throws if nothing has been saved yet.
        entity.file = File(FileManager().getFile(entity.directory), entity.fileName!!)
        return entity.file!!
    }

    fun readerCodeStr(readerData: String){
        entity.readerData = readerData
    }

    /**
     * Both share methods return the last text passed to readerCodeStr.
     */
    fun twitterTextShare():String?{
        return entity.readerData
    }

    fun lineTextShare():String?{
        return entity.readerData
    }

    fun allImageShare(): Uri?{
        return fileNameUriCheck()
    }

    private fun fileNameUriCheck(): Uri?{
        if(entity.fileName != null){
            // Parses the plain joined path, so the Uri has no scheme.
            entity.filePath = Uri.parse(entity.directory + "/" + entity.fileName)
            return entity.filePath
        }
        return null
    }

    fun setTitle(title: String){
        entity.title = title
    }

    fun setSelectColor(selectColorMap: Map<String, Int>){
        entity.selectColor = selectColorMap
    }

    fun getSelectColor():Map<String, Int>{
        return entity.selectColor
    }
}
