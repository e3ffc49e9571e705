/*
 * Robolectric tests that start MainActivity and check the page WebView, the size and place of the
 * delayed ad banner, and reminder notifications. startApp runs the activity through its lifecycle
 * and takes the JsBridge registered as "Android" from the WebView's shadow. findView searches the
 * view tree depth-first for a view of the given class. After each test Koin's global context is
 * stopped, so the next start of the app begins with an empty context.
 */
package com.meldelor.habitstreak

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.meldelor.habitstreak.feature.domain.model.Activity
import com.meldelor.habitstreak.util.JsBridge
import com.meldelor.habitstreak.util.NotificationUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity in the app that Robolectric started, and returns the page's bridge. */
fun startApp(): Pair<MainActivity, JsBridge> {
    // setup() runs create, start and resume, so the composition and the WebView exist when this
    // returns.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The cast fails if anything other than a JsBridge was registered under "Android".
    return activity to shadowOf(activity.webView).getJavascriptInterface("Android") as JsBridge
}

/** The records in a JSON list that the bridge returns. */
fun activities(json: String): List<Activity> = Gson().fromJson(json, Array<Activity>::class.java).toList()

/**
 * The root is checked first, then each child in order, and the first match is returned; for
 * example, a WebView nested two groups deep is found before a later sibling of those groups.
 */
fun <T : View> findView(view: View, type: Class<T>): T? = when {
    type.isInstance(view) -> type.cast(view)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), type) }
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startShowsThePageWithTheBridge() {
        val (activity, _) = startApp()
        // The activity's webView must be the same object that sits in the window, not a second
        // WebView.
        assertSame(activity.webView, findView(activity.window.decorView, android.webkit.WebView::class.java))
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
    }

    @Test
    fun adBannerShowsUnderThePageAboutFiveSecondsAfterStart() {
        val (activity, _) = startApp()
        // Right after start there is no banner yet.
        assertNull(findView(activity.window.decorView, AdView::class.java))
        // The test waits in two ways, 5.5 s of real time and then 1 s of main-looper time, so the
        // banner shows whichever clock drives the delay.
        Thread.sleep(5500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Compose lays out when the window is drawn, which Robolectric does not do by itself.
        val decor = activity.window.decorView
        // Drawing onto a bitmap the size of the decor view forces the layout pass that places the
        // banner.
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        val banner = findView(decor, AdView::class.java)!!
        assertEquals(activity.getAdSize(), banner.adSize)
        // The pixel height is the dp height times density; for example, a 50 dp banner at density
        // 2 must be 100 px high.
        assertEquals((activity.getAdSize().height * activity.resources.displayMetrics.density).toInt(), banner.height)
        val page = activity.webView.parent as View
        val top = IntArray(2).also { page.getLocationInWindow(it) }[1]
        // The banner's top must be at or below the page's bottom edge, so the banner sits under
        // the page and does not overlap it.
        assertTrue(page.height > 0 && IntArray(2).also { banner.getLocationInWindow(it) }[1] >= top + page.height)
    }

    @Test
    fun reminderNotificationIsPostedAndReplacedOnTheReminderChannel() {
        val app = RuntimeEnvironment.getApplication()
        NotificationUtils.createNotification(app, "Walk", "Time for a walk")
        NotificationUtils.createNotification(app, "Read", "Twenty pages")
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Two posts leave one notification, so both share an id and the second replaces the first.
        assertEquals(1, posted.size)
        assertEquals("reminder_channel", posted[0].channelId)
        assertEquals("Read", posted[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Twenty pages", posted[0].extras.getString(Notification.EXTRA_TEXT))
    }
}
