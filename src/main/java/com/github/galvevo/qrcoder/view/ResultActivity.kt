/*
 * Shows one scanned text and gives three ways onward from it. The open button waits on a
 * background check of the text as an address. The two share buttons put the URL-encoded text into
 * share pages opened in the browser. readerCodeStr is called before any button can be pressed, and
 * the share buttons read their text back from the presenter. Every start goes through openBrowser,
 * which turns a failure into a toast.
 */
package com.github.galvevo.qrcoder.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.model.URLChecker
import com.github.galvevo.qrcoder.presenter.UIPresenter
import kotlin.concurrent.thread

/**
 * Result screen. Shows the scanned text, opens it in the browser when it is an address that
 * answers, and shares it to Twitter and LINE.
 */
class ResultActivity : AppCompatActivity() {

    private val uiPresenter = UIPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // The extra is null when the scan had no text.
        val readerData = intent.getStringExtra("URL_DATA") ?: ""
        uiPresenter.readerCodeStr(readerData)
        findViewById<TextView>(R.id.result_text).text = readerData
        val openButton = findViewById<Button>(R.id.open_url_btn)
        // isExistURL blocks on the network, so it runs off the main thread; the button is enabled
        // back on the main thread only when the address answered 200.
        thread {
            val exists = URLChecker().isExistURL(readerData)
            runOnUiThread { openButton.isEnabled = exists }
        }
        openButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openBrowser(readerData)
            }
        })
        findViewById<Button>(R.id.twitter_share_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uri.encode escapes the space and the &, so the text stays a single query value:
                // "a b&c" becomes a%20b%26c.
                openBrowser("https://twitter.com/intent/tweet?text=" + Uri.encode(uiPresenter.twitterTextShare()))
            }
        })
        findViewById<Button>(R.id.line_share_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This address takes the encoded text directly after ?, with no parameter name.
                openBrowser("https://line.me/R/msg/text/?" + Uri.encode(uiPresenter.lineTextShare()))
            }
        })
    }

    private fun openBrowser(url: String) {
        try {
            // Any failure to start, such as no app handling ACTION_VIEW, ends in the toast instead
            // of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "No Internet or Browser", Toast.LENGTH_SHORT).show()
        }
    }
}
