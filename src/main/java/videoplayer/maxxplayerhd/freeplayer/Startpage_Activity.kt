/*
 * Runs the full-screen start page that leads to the video folder screen. On first launch it
 * reports the install once to a remote endpoint, guarded by a preference flag. It loads an
 * interstitial ad, which the start button shows before navigating, and a native ad placed into a
 * placeholder; the rate, share and privacy buttons open external intents. Back must be pressed
 * twice within two seconds to exit.
 */
package videoplayer.maxxplayerhd.freeplayer

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

class Startpage_Activity : AppCompatActivity() {
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true exits.
     */
    private var exitPending = false
    /**
     * Holds the most recently loaded native ad.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private lateinit var interstitialAd: InterstitialAd
    private var httpClient: AsyncHttpClient = AsyncHttpClient()
    private lateinit var startButton: ImageView
    private lateinit var rateButton: ImageView
    private lateinit var shareButton: ImageView
    private lateinit var privacyButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen flags are set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.startpage_layout)

        val sp = PreferenceManager.getDefaultSharedPreferences( this )
        val installReported = sp.getBoolean("maxvideoplayer_install", false)
        // The flag is written right after the request is started, not in its callback, so the
        // report is sent at most once per stored preferences, whatever its outcome.
        if (!installReported) {
            reportInstall()
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putBoolean("maxvideoplayer_install", true)
            editor.apply()
        }

        // Any exception during ad setup ends the ad setup here, but the button wiring below still
        // runs.
        try {
            interstitialAd = InterstitialAd(this)
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial))

            val adListener: AdListener = object : AdListener() {
                // Navigation is deferred to here when the ad was shown, and the next interstitial
                // is loaded so a later tap can show one again.
                override fun onAdClosed() {
                    val foldersIntent = Intent(
                        this@Startpage_Activity,
                        VideoFolders_Activity::class.java
                    )
                    foldersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    this@Startpage_Activity.startActivity(foldersIntent)
                    loadInterstitialAd()
                }

                // A failed load is only logged; isLoaded stays false, so the start button takes
                // the direct path.
                override fun onAdFailedToLoad(i: Int) {
                    Log.e("Error code", i.toString())
                }

                override fun onAdLoaded() {
                }
            }

            interstitialAd.setAdListener(adListener)

            loadInterstitialAd()

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
            val adLoader = AdLoader.Builder(
                this,
                getString(R.string.admob_nativad)
            )
            adLoader.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                // The placeholder is cleared before adding so only one ad view is shown if another
                // ad arrives.
                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                    // Show the ad.
                    nativeAd = unifiedNativeAd
                    val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    val adView = layoutInflater
                        .inflate(R.layout.nativad_admoblayout, null) as UnifiedNativeAdView

                    populateNativeAdView(unifiedNativeAd, adView)
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
            })

            adLoader.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    Toast.makeText(
                        this@Startpage_Activity,
                        "native ad: $errorCode",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                }
            })
            adLoader.build().loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
        }


        startButton = findViewById(R.id.btn_start)
        rateButton = findViewById(R.id.btn_rateapp)
        shareButton = findViewById(R.id.btn_shareapp)
        privacyButton = findViewById(R.id.btn_privacypolicy)

        startButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shows the interstitial if ready and lets onAdClosed navigate; otherwise opens
                // the folder screen directly, both paths without transition animation.
                if (interstitialAd.isLoaded)
                    interstitialAd.show()
                else {
                    val foldersIntent = Intent(
                        this@Startpage_Activity,
                        VideoFolders_Activity::class.java
                    )
                    foldersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    this@Startpage_Activity.startActivity(foldersIntent)
                }
            }
        })




        rateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@Startpage_Activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer")
                    )
                )
            }
        })


        shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val i = Intent(Intent.ACTION_SEND)

                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_SUBJECT, "MAX VIDEO PLAYER")

                    var sAux = "\n                    \nLet me recommend you this application\n\n"
                    // trimIndent drops only the first and last lines when blank; since the
                    // sentence line has no indent nothing else is cut, so the text keeps a leading
                    // spaces-only line, then the sentence, a blank line and the store link.
                    sAux = (sAux + "https://play.google.com/store/apps/details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer\n                    ").trimIndent()

                    i.putExtra(Intent.EXTRA_TEXT, sAux)
                    this@Startpage_Activity.startActivity(Intent.createChooser(i, "choose one"))
                } catch (e: Exception) {
                }
            }
        })


        privacyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/home")
                )
                this@Startpage_Activity.startActivity(browserIntent)
            }
        })
    }

    /**
     * Registers each asset view on the ad view, fills it from the ad, and hides the views whose
     * asset is null; the headline is set without a null check.
     */
    private fun populateNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Set the media view.
        adView.setMediaView(adView.findViewById<View>(R.id.ad_media) as MediaView)
        // Set other ad assets.
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon))
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))

        (adView.headlineView as TextView).text = nativeAd.headline

        // Assets the ad doesn't provide are hidden.
        if (nativeAd.icon == null) {
            // INVISIBLE keeps the view's space in the layout, so the ad's layout does not shift
            // when an asset is missing.
            adView.iconView!!.visibility = View.INVISIBLE
        } else {
            adView.iconView!!.visibility = View.VISIBLE
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
        }
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }


        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // Called after all asset views are assigned so the ad is bound to the complete view.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Builds a fresh request on each call; it runs once at startup and again after every closed
     * interstitial.
     */
    private fun loadInterstitialAd() {
        val adRequestBuilder = AdRequest.Builder()
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        val request = adRequestBuilder.build()
        interstitialAd.loadAd(request)
    }


    /**
     * Posts the package name as a form parameter; on success the JSON "success" integer is passed
     * to handleUpdateResult, JSON errors are printed and failures are ignored.
     */
    fun reportInstall(){
        val params = RequestParams()
        params.put("packagename", "com.videoplayer.mxplayer.maxxplayerhd.freeplayer")

        httpClient.post("http://stats.example/updatedownloadcount.php",params,object : JsonHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                Log.e("Response : ", response.toString())
                try {
                    // Re-parses the response from its string form before reading the field.
                    val jo = JSONObject(response.toString())
                    val updateSuccess = jo.getInt("success")
                    handleUpdateResult(updateSuccess)
                }catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>, res: String, t: Throwable) {
            }
        })
    }

    fun handleUpdateResult(result: Int) {
    }

    /**
     * Called by the delayed task in onBackPressed to close the exit window.
     */
    fun setExitPending(pending: Boolean) {
        this.exitPending = pending
    }
    override fun onBackPressed() {
        if (exitPending) {
            super.onBackPressed()

            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity.
            finishAffinity()
        } else {
            exitPending = true

            Toast.makeText(
                this@Startpage_Activity,
                "Please click BACK again to exit",
                Toast.LENGTH_SHORT
            ).show()

            // The Handler is created on the thread handling the back press, so the reset runs on
            // that thread's looper after 2000 ms.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    setExitPending(false)
                }
            }, 2000) // two seconds

        }
    }
}
