/*
 * Drives the generator screen under Robolectric through its buttons, as a user would. It checks
 * the pixels and decoded text of the drawn code, the saved PNG, the media scan, the share intent,
 * and the toasts shown when steps come out of order. JUnit makes a new test instance per test, so
 * each test gets a fresh activity from the field initializer.
 */
package com.github.galvevo.qrcoder.view

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.model.Entity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.skydoves.colorpickerview.ColorPickerView
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GenerateActivityTest {
    private val activity = Robolectric.buildActivity(GenerateActivity::class.java).setup().get()

    private fun click(id: Int) = activity.findViewById<Button>(id).performClick()

    private fun generate(text: String) {
        activity.findViewById<EditText>(R.id.input_text).setText(text)
        click(R.id.generate_btn)
    }

    private fun pick(button: Int, color: Int) {
        click(button)
        // The picker dialog is the latest one shown. Its ColorPickerView is the first child of the
        // AlertDialog's custom frame, where setView places it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ColorPickerView
        // fromUser must be true, because the screen ignores other callbacks.
        picker.fireColorListener(color, true)
        // The flag must read # plus upper-case hex, e.g. Color.rgb(128, 0, 0) is 0xFF800000 and so
        // shows #FF800000.
        assertEquals("#" + Integer.toHexString(color).uppercase(), picker.flagView.findViewById<TextView>(R.id.flag_color_code).text)
        // OK only closes the dialog; the colour is already stored by then.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun pickedColoursDrawACodeThatDecodesToTheText() {
        val background = Color.rgb(255, 255, 200)
        val foreground = Color.rgb(128, 0, 0)
        pick(R.id.background_color_btn, background)
        pick(R.id.foreground_color_btn, foreground)
        generate("QR コード")
        val bitmap = (activity.findViewById<ImageView>(R.id.qr_image).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The bitmap holds exactly the two picked colours and no blends, which shows every module
        // was drawn in one of them.
        assertEquals(setOf(background, foreground), pixels.toSet())
        // Decoding proves the colours keep enough contrast and that the Japanese characters
        // survive the UTF-8 encode.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("QR コード", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun emptyTextMakesNoCode() {
        generate("")
        // The view starts with no image, so null means nothing was drawn.
        assertNull(activity.findViewById<ImageView>(R.id.qr_image).drawable)
        assertEquals(activity.getString(R.string.sentence_input_text), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedPngIsReadableAndShared() {
        generate("saved")
        click(R.id.save_btn)
        // The file name is read from the toast after the "Saved: " prefix that sentence_saved is
        // expected to have.
        val name = ShadowToast.getTextOfLatestToast().removePrefix("Saved: ")
        val file = File(Entity().directory, name)
        // The image is 512 pixels wide, the size the encoder was asked for.
        assertEquals(512, ImageIO.read(file).width)
        // The media scanner must have been given just this one path.
        assertEquals(setOf(file.path), ShadowMediaScannerConnection.getSavedPaths())
        click(R.id.share_btn)
        // The chooser is what gets started, so the send intent is read from its EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared Uri is the plain file path, not a content Uri.
        assertEquals(Uri.parse(file.path), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun nothingIsSavedOrSharedBeforeACodeIsMade() {
        // Save without a code gives the failure toast and share gives the save-first one; neither
        // may start an activity.
        click(R.id.save_btn)
        assertEquals(activity.getString(R.string.sentence_save_failed), ShadowToast.getTextOfLatestToast())
        click(R.id.share_btn)
        assertEquals(activity.getString(R.string.sentence_save_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
