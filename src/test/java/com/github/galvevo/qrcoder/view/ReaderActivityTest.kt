/*
 * Exercises the scanner screen under Robolectric, starting it as the launcher would. It covers the
 * permission request and its outcomes, a scan leading to the result screen, and the flash switch
 * driving the torch. It also covers the reload, generator, link and drawer controls, and the back
 * key closing the drawer before the screen. Reflection reaches barcode library internals that have
 * no public hook. Polling of the main looper waits for camera work and drawer animation that
 * finish later.
 */
package com.github.galvevo.qrcoder.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.viewsetting.SettingActivity
import com.google.android.material.navigation.NavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // Starts the activity that the manifest names as the launcher, as the home screen would.
    @Suppress("UNCHECKED_CAST")
    private fun launch(): ActivityController<Activity> {
        // The intent comes from the manifest, so these tests follow whatever activity the launcher
        // entry names.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup()
    }

    /**
     * With both permissions held up front, the screen has nothing to ask for.
     */
    private fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    @Test
    fun launcherStartsScanner() {
        val activity = launch().get()
        assertTrue(activity is ReaderActivity)
        assertTrue(activity.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).isShown)
    }

    @Test
    fun permissionsAreAskedAndRefusalClosesScreen() {
        val activity = launch().get()
        // The request must hold storage first, then camera, in that order.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // This answers request code 1 with the camera refused; one refusal out of two is enough to
        // finish the screen and show the settings toast.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.sentence_check_your_access_settings), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun grantedPermissionsKeepScreenAndAreNotAskedAgain() {
        val asked = launch().get()
        asked.onRequestPermissionsResult(1, shadowOf(asked).lastRequestedPermission.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertFalse(asked.isFinishing)
        // After the first screen keeps running with both granted, a second launch with the
        // permissions held must not request them again.
        grantAll()
        assertNull(shadowOf(launch().get()).lastRequestedPermission)
    }

    @Test
    fun scanOpensResultAndVibrates() {
        val activity = launch().get()
        val barcodeView = activity.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView
        // The scan callback is a private field of BarcodeView; reading it lets the test feed a
        // result as if the camera had decoded one.
        val field = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        (field.get(barcodeView) as BarcodeCallback).barcodeResult(BarcodeResult(Result("https://example.com", null, null, BarcodeFormat.QR_CODE), null))
        // The text must reach the result screen under URL_DATA, and the phone must be vibrating
        // afterwards.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, started.component!!.className)
        assertEquals("https://example.com", started.getStringExtra("URL_DATA"))
        assertTrue(shadowOf(app.getSystemService(android.os.Vibrator::class.java)).isVibrating)
    }

    // The camera runs on its own thread; the main looper is idled while waiting for it.
    private fun waitFor(condition: () -> Boolean): Boolean {
        // This allows up to 100 rounds 50 ms apart, about 5 s, before giving up with false.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun flashSwitchTurnsTorchOnAndOff() {
        // A back-facing camera is registered so the scanner has one to open, and permissions are
        // granted so it may open it.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        grantAll()
        val activity = launch().get()
        val flash = activity.findViewById<Switch>(R.id.flash_switch)
        val instance = activity.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView.cameraInstance
        // getCameraManager is not public; reflection fetches it so the torch state can be read.
        val manager = CameraInstance::class.java.getDeclaredMethod("getCameraManager").apply { isAccessible = true }.invoke(instance) as CameraManager
        // The change is carried out on the camera thread, so the torch state is polled rather than
        // read at once.
        flash.isChecked = true
        assertTrue(waitFor { manager.isTorchOn })
        flash.isChecked = false
        assertTrue(waitFor { !manager.isTorchOn })
    }

    @Test
    fun reloadRestartsScreen() {
        val activity = launch().get()
        // Reload must finish this screen and start a new ReaderActivity.
        activity.findViewById<Button>(R.id.reload_btn_btn).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(ReaderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun generatorButtonOpensGenerator() {
        val activity = launch().get()
        activity.findViewById<Button>(R.id.generator_page_btn).performClick()
        assertEquals(GenerateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun linksOpenBrowserOrToastWithoutOne() {
        val activity = launch().get()
        // Each link must start ACTION_VIEW on its exact address.
        for ((id, address) in listOf(R.id.review_text to "https://play.google.com/store/apps/details?id=com.example.qrcoder",
                R.id.feedback_text to "https://forms.gle/ExampleFormId", R.id.twitter_text to "https://twitter.com/example_dev")) {
            activity.findViewById<TextView>(id).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(address), started.data)
        }
        // checkActivities(true) makes startActivity throw when nothing can handle the intent,
        // standing in for a phone with no browser, so the screen's catch shows the toast.
        shadowOf(app).checkActivities(true)
        activity.findViewById<TextView>(R.id.twitter_text).performClick()
        assertEquals("No Internet or Browser", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun drawerLeadsToEachScreenAndBackClosesItFirst() {
        val activity = launch().get()
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        for ((item, screen) in listOf(R.id.nav_reader to ReaderActivity::class.java,
                R.id.nav_generate to GenerateActivity::class.java, R.id.nav_setting to SettingActivity::class.java)) {
            (activity as ReaderActivity).onNavigationItemSelected(nav.menu.findItem(item))
            // Each drawer item must start its own screen.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened without animation so it is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // The first back press must close the drawer and leave the screen running.
        activity.onBackPressed()
        // The drawer slides shut as frames are drawn: the clock is moved on and a frame's scroll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        // Only once the drawer is shut does back finish the screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
