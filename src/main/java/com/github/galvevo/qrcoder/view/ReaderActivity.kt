/*
 * Runs the QR scanning screen. onCreate loads a banner ad and an interstitial ad, runs the
 * AndroidPermissions step, and wires the generator button, the reload button, three external links
 * and the navigation drawer. Each onStart looks up the scanner view, binds the flash switch to its
 * torch and starts a single decode. That decode sends its text to ResultActivity, vibrates, and
 * shows the interstitial if it has loaded. onResume and onPause resume and pause the same scanner
 * view, and a failed permission result closes the activity.
 */
package com.github.galvevo.qrcoder.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.github.galvevo.qrcoder.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class ReaderActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until onStart looks it up. The flash switch, the decode callback, onResume and
     * onPause all read it.
     */
    private var mBarcodeView: DecoratedBarcodeView? = null
    lateinit var mAdView : AdView
    /**
     * Loaded once in onCreate. The reload button and the scan callback share it, and each shows it
     * only when isLoaded is true, otherwise just logging.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private val androidPermissions = AndroidPermissions()
    private val androidFeatures = AndroidFeatures()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        //adview
        MobileAds.initialize(this)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        // The ad unit id comes from a string resource and must be set before loadAd is called on
        // the next line.
        mInterstitialAd.adUnitId = resources.getString(R.string.admob_all_id_label)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        //adview-end
        androidPermissions.runPermission(this)
        // Starts GenerateActivity on top of this one, which stays on the back stack.
        findViewById<Button>(R.id.generator_page_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ReaderActivity, GenerateActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<Button>(R.id.reload_btn_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // finish followed by startActivity(getIntent()) relaunches this screen with its
                // original intent, so the new instance runs onCreate, the permission step and ad
                // loading again.
                finish()
                startActivity(getIntent())
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
        })
        // Each of the three links below opens a web page through ACTION_VIEW. If startActivity
        // throws, for example because no app can handle the intent, a short toast is shown
        // instead.
        findViewById<TextView>(R.id.review_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.qrcoder")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, "No Internet or Browser", Toast.LENGTH_SHORT).show()
                }
            }
        })
        findViewById<TextView>(R.id.feedback_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    val uri = Uri.parse("https://forms.gle/ExampleFormId")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, "No Internet or Browser", Toast.LENGTH_SHORT).show()
                }
            }
        })
        findViewById<TextView>(R.id.twitter_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    val uri = Uri.parse("https://twitter.com/example_dev")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, "No Internet or Browser", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Taps on drawer items go to onNavigationItemSelected below.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
    }

    override fun onBackPressed() {
        // The first back press closes an open start drawer. Only when the drawer is already closed
        // does the default back handling run.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    /**
     * Runs on every return to the foreground, so the switch listener and a new single decode are
     * set up again each time.
     */
    override fun onStart() {
        super.onStart()
        mBarcodeView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        // Checking the switch turns the scanner's torch on, and unchecking turns it off.
        findViewById<Switch>(R.id.flash_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mBarcodeView!!.setTorchOn()
                } else {
                    mBarcodeView!!.setTorchOff()
                }
            }
        })
        // decodeSingle reports one barcode and then stops decoding, so a further scan depends on
        // onStart arming it again.
        mBarcodeView?.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(barcodeResult: BarcodeResult?) {
                val intent = Intent(applicationContext, ResultActivity::class.java)
                // The decoded text travels in the "URL_DATA" extra. A null result puts a null
                // String there.
                intent.putExtra("URL_DATA", barcodeResult?.text)
                startActivity(intent)
                // バイブ
                androidFeatures.vib(applicationContext)
                // インタースティシャル
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }

            // Intermediate candidate points are ignored; only the final result is used.
            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // requestCode and permissions are not checked. Whenever permissionsResults returns false
        // for grantResults, the access-settings toast is shown and the screen closes.
        if(!androidPermissions.permissionsResults(grantResults)){
            Toast.makeText(
                applicationContext,
                resources.getString(R.string.sentence_check_your_access_settings),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onStart runs before onResume, so the view is looked up by now. The ?. skips the call if
        // the lookup returned null.
        mBarcodeView?.resume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the scanner view while the activity is in the background; onResume resumes it.
        mBarcodeView?.pause()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // A new AndroidNavigation handles each selected item with this activity as its context.
        // The drawer then closes, and returning true marks the item as selected.
        val navigation =AndroidNavigation()
        navigation.nav(item,this)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
}
