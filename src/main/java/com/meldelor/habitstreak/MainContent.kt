/*
 * Lays out the screen as one column inside innerPadding: the activity's WebView above, and the ad
 * banner below it only while isAdInit is true. The WebView is the instance the activity holds, so
 * code that reads context.webView sees the view set up here.
 */
package com.meldelor.habitstreak

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.meldelor.habitstreak.util.JsBridge

/**
 * The activity's WebView showing the app's page, with JsBridge as its "Android" object; once the
 * ads SDK is initialised, an anchored banner below it.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun MainContent(context: MainActivity, isAdInit: Boolean, innerPadding: PaddingValues) {
    Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // weight(1f) gives the page all the height the banner leaves, which keeps the banner at
        // the bottom.
        AndroidView(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            factory = {
                context.webView.apply {
                    settings.javaScriptEnabled = true
                    // The bridge is registered before loadUrl so that the object is present when
                    // the page first loads and runs its scripts.
                    addJavascriptInterface(JsBridge(), "Android")
                    loadUrl("file:///android_asset/index.html")
                }
            }
        )
        // While this is false, the column holds only the page.
        if (isAdInit) {
            AndroidView(
                modifier = Modifier.fillMaxWidth(),
                factory = {
                    AdView(it).apply {
                        // The size is set before loadAd, and getAdSize decides it for the
                        // activity.
                        adSize = context.getAdSize()
                        // The SDK's published sample banner unit.
                        adUnitId = "ca-app-pub-3940256099942544/6300978111"
                        loadAd(AdRequest.Builder().build())
                    }
                }
            )
        }
    }
}
