/*
 * Checks the settings screen through its list. There must be six labelled rows in a fixed order.
 * Text rows swap in a fragment that shows each file of an asset folder in its own box, policy rows
 * open the browser, and the version row shows a toast. Each tap uses a new activity, so earlier
 * fragment changes do not carry over.
 */
package com.github.galvevo.qrcoder.viewsetting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.galvevo.qrcoder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * This is the row order the screen must keep; positions 0 to 5 in the taps below index this
     * list.
     */
    private val labels = listOf(R.string.important_point_label, R.string.acquisition_information_label, R.string.privacy_policy_label,
        R.string.terms_of_service_label, R.string.license_label, R.string.version_label)

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    // Taps the row at position on a new settings screen and lets the fragment change run.
    private fun tap(position: Int): SettingActivity {
        val activity = open()
        // The row is found by its adapter position, and idling the main looper then lets the
        // click's work finish.
        activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    // The boxes that the fragment now in the container shows, checked against the asset folder.
    private fun assertShowsTexts(activity: SettingActivity, dir: String) {
        val linear = activity.findViewById<LinearLayout>(R.id.linear)
        // The box count and order must match assets.list, with one TextView per file.
        val files = activity.assets.list(dir)!!
        assertEquals(files.size, linear.childCount)
        files.forEachIndexed { i, file ->
            val box = linear.getChildAt(i) as TextView
            // Each box must hold the file's whole text and have a background set.
            assertEquals(activity.assets.open("$dir/$file").bufferedReader().readText(), box.text.toString())
            assertNotNull(box.background)
        }
    }

    @Test
    fun listShowsSixLabels() {
        val recycler = open().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(6, recycler.adapter!!.itemCount)
        labels.forEachIndexed { i, label ->
            val row = recycler.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.text_line)
            assertEquals(recycler.context.getString(label), row.text)
        }
    }

    @Test
    fun textRowsShowTheirAssetFolders() {
        // Rows 0, 1 and 4 are the text rows; 2 and 3 open pages, and 5 is the version row.
        assertShowsTexts(tap(0), "ImportantPoint")
        assertShowsTexts(tap(1), "AcquisitionInformation")
        assertShowsTexts(tap(4), "License")
    }

    @Test
    fun policyRowsOpenBrowser() {
        // Rows 2 and 3 must start ACTION_VIEW on these addresses.
        for ((position, address) in listOf(2 to "https://qrcoder.example/app/qr_coder/privacy_policy", 3 to "https://qrcoder.example/term_of_service")) {
            val started = shadowOf(tap(position)).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(address), started.data)
        }
    }

    @Test
    fun versionRowShowsToast() {
        val activity = tap(5)
        // The toast text is checked against the label resource, not against a version number.
        assertEquals(activity.getString(R.string.version_label), ShadowToast.getTextOfLatestToast())
    }
}
