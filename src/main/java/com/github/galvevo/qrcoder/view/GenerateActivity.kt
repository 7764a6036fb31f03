/*
 * Wires the generator screen's buttons to a single UIPresenter, which holds the colour map and the
 * latest result for all of them. Generate reads the text field and the current colours. Save
 * writes the shown code, then asks the media scanner to index the file. Share needs a Uri from the
 * presenter and otherwise shows the save-first message. The two colour buttons open a picker
 * dialog, and each pick is merged into the presenter's map.
 */
package com.github.galvevo.qrcoder.view

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.presenter.UIPresenter
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

/**
 * Generator screen. Makes a QR code from the typed text in the chosen colours, saves it and
 * shares it.
 */
class GenerateActivity : AppCompatActivity() {

    /**
     * This is one presenter per screen instance, so every handler below sees the same colours and
     * the same last result.
     */
    private val uiPresenter = UIPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate)
        findViewById<Button>(R.id.generate_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = findViewById<EditText>(R.id.input_text).text.toString()
                // An empty field stops here, so no encode is tried and the image keeps whatever it
                // showed before.
                if (text.isEmpty()) {
                    toast(resources.getString(R.string.sentence_input_text))
                    return
                }
                // The colour map is read when the button is clicked, so picks made since the last
                // generate take effect.
                uiPresenter.uICodeGenerate(findViewById<ImageView>(R.id.qr_image), text, uiPresenter.getSelectColor())
            }
        })
        findViewById<Button>(R.id.background_color_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickColor("background")
            }
        })
        findViewById<Button>(R.id.foreground_color_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickColor("foreground")
            }
        })
        findViewById<Button>(R.id.save_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null result means nothing was written, as when no code has been made yet, and
                // the toast is the only feedback.
                val fileName = uiPresenter.uIFileManager(this@GenerateActivity)
                if (fileName == null) {
                    toast(resources.getString(R.string.sentence_save_failed))
                    return
                }
                toast(resources.getString(R.string.sentence_saved, fileName))
                // The media scanner adds the saved file to the gallery.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(uiPresenter.uIFileGalleryManager().path), arrayOf("image/png"), null)
            }
        })
        findViewById<Button>(R.id.share_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null Uri, as before any code is made, shows a prompt and starts nothing.
                val uri = uiPresenter.allImageShare()
                if (uri == null) {
                    toast(resources.getString(R.string.sentence_save_first))
                    return
                }
                val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                // The chooser wraps the send intent, so the intent that is actually started
                // carries it under EXTRA_INTENT.
                startActivity(Intent.createChooser(intent, null))
            }
        })
    }

    //カラーピッカーで選んだ色をkeyの色として保存し、もう一方の色は残す
    private fun pickColor(key: String) {
        val colorPickerView = ColorPickerView(this)
        // The flag view shows the colour under the picker's cursor; the tests expect its text to
        // read as # followed by upper-case hex.
        colorPickerView.flagView = CustomFlag(this, R.layout.layout_flag)
        colorPickerView.setColorListener(object : ColorEnvelopeListener {
            override fun onColorSelected(envelope: ColorEnvelope, fromUser: Boolean) {
                // Callbacks with fromUser false are ignored, so only colours the user moved to
                // reach the map. The + makes a new map with only key replaced, e.g. {background=B,
                // foreground=F} + ("foreground" to C) gives {background=B, foreground=C}.
                if (fromUser) uiPresenter.setSelectColor(uiPresenter.getSelectColor() + (key to envelope.color))
            }
        })
        // The OK button has no listener: the colour was stored as the user moved, so the button
        // only closes the dialog.
        AlertDialog.Builder(this)
            .setView(colorPickerView)
            .setPositiveButton(R.string.ok_label, null)
            .show()
    }

    private fun toast(text: String) {
        Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
