/*
 * Tests the result screen and URLChecker against a local HTTP server started on a free port, so
 * the address check never needs the outside network. Opening, disabling and both share links are
 * judged from the intents the screen starts.
 */
package com.github.galvevo.qrcoder.view

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.model.URLChecker
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    private lateinit var server: HttpServer
    private lateinit var base: String

    // /ok answers 200 and every other path 404.
    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/ok") 200 else 404, -1)
            exchange.close()
        }
        server.start()
        // The chosen port is read back to build the base address.
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun open(text: String) =
        Robolectric.buildActivity(ResultActivity::class.java, Intent().putExtra("URL_DATA", text)).setup().get()

    // The check runs on its own thread and reports back through the main looper: up to 2 s are
    // given for the button to be enabled.
    private fun settledOpenButton(activity: ResultActivity): Button {
        val button = activity.findViewById<Button>(R.id.open_url_btn)
        // This allows 40 rounds 50 ms apart. The button is returned even if it never turns on, so
        // callers assert its final state.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (button.isEnabled) return button
            Thread.sleep(50)
        }
        return button
    }

    @Test
    fun urlCheckerAcceptsOnlyHttpAddressesAnswering200() {
        val checker = URLChecker()
        assertTrue(checker.isExistURL("$base/ok"))
        assertFalse(checker.isExistURL("$base/missing"))
        // Without a scheme the text is refused, even though host and path would answer 200.
        assertFalse(checker.isExistURL("127.0.0.1:${server.address.port}/ok"))
        // A null input is accepted and gives false.
        assertFalse(checker.isExistURL(null))
    }

    @Test
    fun answeringAddressCanBeOpened() {
        val activity = open("$base/ok")
        val button = settledOpenButton(activity)
        assertTrue(button.isEnabled)
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("$base/ok"), started.data)
    }

    @Test
    fun missingAddressCannotBeOpened() {
        // A 404 address must leave the button off after the wait.
        assertFalse(settledOpenButton(open("$base/missing")).isEnabled)
    }

    @Test
    fun textIsSharedToTwitterAndLine() {
        val activity = open("a b&c")
        activity.findViewById<Button>(R.id.twitter_share_btn).performClick()
        // The space and the & are escaped, so the whole text stays one value.
        assertEquals("https://twitter.com/intent/tweet?text=a%20b%26c", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<Button>(R.id.line_share_btn).performClick()
        assertEquals("https://line.me/R/msg/text/?a%20b%26c", shadowOf(activity).nextStartedActivity.dataString)
    }
}
