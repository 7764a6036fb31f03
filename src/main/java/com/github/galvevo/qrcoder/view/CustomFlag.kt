/*
 * Colour-picker flag that, on each refresh, paints its swatch view with the picked colour and
 * shows the hex code with a leading "#".
 */
package com.github.galvevo.qrcoder.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.galvevo.qrcoder.R
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.flag.FlagView

class CustomFlag (context: Context, layout: Int) : FlagView(context, layout) {
    //フラグ上の色を表示するView
    private val view: View = findViewById(R.id.flag_color_layout)
    //フラグ上のテキストを取得する
    private val textView: TextView = findViewById(R.id.flag_color_code)

    override fun onRefresh(colorEnvelope: ColorEnvelope) {
        //選択した色をViewの背景色に設定する
        view.setBackgroundColor(colorEnvelope.color)
        textView.text = "#${colorEnvelope.hexCode}"
    }
}
