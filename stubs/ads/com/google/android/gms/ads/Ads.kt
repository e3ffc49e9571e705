/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be resolved here; an ad service is not
 * rebuilt. Only the members the app calls: nothing is fetched, and the banner is a blank view of
 * the size it is given.
 */
package com.google.android.gms.ads

import android.content.Context
import android.view.View

data class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked and 50 dp high. */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
        set(value) {
            field = value
            requestLayout()
        }

    fun loadAd(request: AdRequest) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(((adSize?.width ?: 0) * density).toInt(), ((adSize?.height ?: 0) * density).toInt())
    }
}
