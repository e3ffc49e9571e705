/*
 * Hosts the Compose UI in an activity with dark edge-to-edge system bars and a WebView held in a
 * field. About five seconds after the UI is first composed, the Mobile Ads SDK is initialized on a
 * background thread. After that, a Compose state flag flips, and MainContent receives it as
 * isAdInit. getAdSize turns the window width into dp to ask for an anchored adaptive banner size.
 */
package com.meldelor.habitstreak

import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.meldelor.habitstreak.ui.theme.HabitStreakTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {

    lateinit var webView: WebView

    fun getAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics
        // On API 30 and later, the current window bounds are used, which reflect multi-window
        // sizing. Older versions fall back to the display width.
        val widthPixels = if (Build.VERSION.SDK_INT >= 30) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            displayMetrics.widthPixels
        }
        val density = displayMetrics.density

        // Dividing pixels by density gives dp, which the adaptive banner call expects. For
        // example, 1080 px at density 2.75 gives 392 dp.
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit field must be assigned before anything reads it.
        webView = WebView(this)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(0xFF121212.toInt()),
            navigationBarStyle = SystemBarStyle.light(0xFF121212.toInt(), 0xFF121212.toInt())
        )
        setContent {
            // remember keeps the flag across recompositions, and setting it recomposes
            // MainContent.
            var isAdInit by remember { mutableStateOf(false) }
            LaunchedEffect(Unit) {
                // This coroutine runs in its own IO scope rather than the LaunchedEffect scope, so
                // leaving the composition does not cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(5000)
                    MobileAds.initialize(this@MainActivity)
                    //Move to Main Thread for State Update

                    withContext(Dispatchers.Main) {
                        isAdInit = true
                    }
                }
            }
            HabitStreakTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    MainContent(context = this@MainActivity, isAdInit = isAdInit, innerPadding = innerPadding)
                }
            }
        }
    }
}
