/*
 * Builds one bordered, padded TextView for each file in an asset directory and appends them to a
 * LinearLayout in listing order. textViewAssets lists the directory, reads each file's text
 * through fileInput and adds a view for it. All the views share one LayoutParams object that fills
 * the parent and has vertical margins.
 */
package com.github.galvevo.outputtext

import android.content.Context
import android.content.res.AssetManager
import android.widget.LinearLayout
import android.widget.TextView
import java.io.IOException
import java.io.InputStream

class OutputTextView {

    /*
    assetsのファイルを読み込み、String型で返す
    */
    private fun fileInput(assetManager: AssetManager, file:String, dir: String): String{
        // The asset path is dir and file joined with "/", so dir "docs" and file "a.txt" open
        // "docs/a.txt".
        val inputStream: InputStream = assetManager.open("$dir/$file")
        // use closes the reader after the whole file has been read into a single String.
        return inputStream.bufferedReader().use { it.readText() }
    }

    /*
    TextViewに読み込んだテキストを作成し、LinearLayout.LayoutParamsでViewの幅と高さの設定
    テキストビュー同士の上下マージンを追加する
     */
    fun textViewAssets(context: Context, dir: String, assetManager: AssetManager, linearLayout: LinearLayout){
        val files = assetManager.list(dir)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Margins are in pixels: 20 above and 20 below each view, so two neighbouring views end up
        // 40 pixels apart.
        params.setMargins(0,20,0,20)
        try{
            //assetsのfilesの中身が一つ一つfileとして処理する
            for (file in files!!) {
                //テキストを表示するViewのインスタンス作成
                val textView = TextView(context)
                textView.text = fileInput(assetManager, file,dir)
                //テキストビューの枠線の適応
                textView.setBackgroundResource(R.drawable.border)
                //テキストビューの余白
                textView.setPadding(20, 20, 20, 20)
                //テキストビューにマージンを追加する
                textView.layoutParams = params
                //テキストビューセットアップ
                linearLayout.addView(textView)
            }
        }catch (e: IOException){
            // An IOException from any file stops the loop, and the views added before it stay in
            // the layout.
            println("Error")
        }
    }
}
