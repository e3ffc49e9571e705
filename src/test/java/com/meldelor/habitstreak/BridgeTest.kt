/*
 * Robolectric tests that call JsBridge the way the page does, with JSON strings in and JSON lists
 * out, and check what is stored. record builds a record without record_id or timestamp, so the
 * bridge has to supply both. Each test starts the app fresh. Teardown stops Koin and clears the
 * base URL property so that an endpoint set in one test cannot reach the next.
 */
package com.meldelor.habitstreak

import com.meldelor.habitstreak.core.persistence.preference.PreferenceRepository
import com.meldelor.habitstreak.feature.data.remote.dto.ActivityDto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ActivityEndpoint

/** Plays the page's part: each call is what index.html sends to the Android bridge. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("habitstreak.base_url")
    }

    /**
     * userId defaults to u1, and remark is an empty string that one test swaps out by text
     * replacement.
     */
    private fun record(activityId: String, name: String, userId: String = "u1") =
        """{"activity_id":"$activityId","activity_name":"$name","description":"$name daily","color_code":"#4CAF50","icon":"$activityId","remark":"","user_id":"$userId"}"""

    @Test
    fun listReturnsEveryStoredRecordKeepsTheFirstUserAndAsksNoRemoteOnceAUserIsSaved() {
        // The endpoint's single "Remote" record for u1 must not show up in the list that the
        // assertions below read.
        val endpoint = ActivityEndpoint(listOf(ActivityDto(user_id = "u1", activity_name = "Remote")))
        System.setProperty("habitstreak.base_url", endpoint.url)
        try {
            val (_, bridge) = startApp()
            bridge.saveActivity(record("walk", "Walk"))
            bridge.saveActivity(record("read", "Read", userId = "u2"))
            // The call with an empty user id must not change the list that follows, which still
            // has only the two saved records.
            bridge.getActivities("")
            val all = activities(bridge.getActivities("u1"))
            assertEquals(listOf("Walk", "Read"), all.map { it.activity_name })
            // u2 gets the same list as u1, because the list holds every stored record and is not
            // filtered by user.
            assertEquals(all, activities(bridge.getActivities("u2")))
            val preferences = GlobalContext.get().get<PreferenceRepository>()
            // The saved user is u1, from the first record, not u2 from the later save.
            assertEquals("u1", runBlocking { preferences.getString("user_id") })

            // Each record_id from the returned JSON is passed back as text, as the page passes it.
            all.forEach { bridge.deleteActivity(it.record_id.toString()) }
            // An empty store comes back as the literal "[]".
            assertEquals("[]", bridge.getActivities("u1"))
        } finally {
            endpoint.stop()
        }
    }

    @Test
    fun addStoresEachRecordWithAFreshTimestampAndIgnoresMalformedJson() {
        val (_, bridge) = startApp()
        // The walk record carries an old timestamp where its remark was, and the bridge must
        // replace that timestamp with the current time.
        bridge.saveActivity(record("walk", "Walk").replace("\"remark\":\"\"", "\"timestamp\":\"2000-01-01T00:00:00\""))
        bridge.saveActivity(record("read", "Read", userId = "u2"))
        // Truncated JSON is dropped without an exception and stores nothing.
        bridge.saveActivity("""{"activity_name": "Broken"""")
        val stored = activities(bridge.getActivities("u1"))
        // Records come back in save order, and the broken one is absent.
        assertEquals(listOf("walk", "read"), stored.map { it.activity_id })
        assertEquals(listOf("Walk daily", "Read daily"), stored.map { it.description })
        assertEquals(listOf("u1", "u2"), stored.map { it.user_id })
        stored.forEach {
            // The timestamp must have the yyyy-MM-dd'T'HH:mm:ss shape that generateTimestamp
            // produces.
            assertTrue(it.timestamp!!.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d""")))
            assertNotEquals("2000-01-01T00:00:00", it.timestamp)
        }
    }

    @Test
    fun deleteRemovesOnlyThatRecordAndIgnoresANonNumericId() {
        val (_, bridge) = startApp()
        bridge.saveActivity(record("walk", "Walk"))
        bridge.saveActivity(record("read", "Read"))
        val (walk, read) = activities(bridge.getActivities("u1"))
        bridge.deleteActivity(walk.record_id.toString())
        // An id that is not a number deletes nothing and does not throw.
        bridge.deleteActivity("walk")
        assertEquals(listOf(read), activities(bridge.getActivities("u1")))
    }

    @Test
    fun deleteAllRemovesEveryRecordOfThatActivityOnly() {
        val (_, bridge) = startApp()
        bridge.saveActivity(record("walk", "Walk"))
        bridge.saveActivity(record("read", "Read"))
        bridge.saveActivity(record("walk", "Evening walk"))
        // Both walk rows go, whatever their names, and read stays.
        bridge.deleteAllActivity("walk")
        assertEquals(listOf("Read"), activities(bridge.getActivities("u1")).map { it.activity_name })
    }

    @Test
    fun remarkIsSetOnThatRecordOnlyAndANonNumericIdChangesNothing() {
        val (_, bridge) = startApp()
        bridge.saveActivity(record("walk", "Walk"))
        bridge.saveActivity(record("read", "Read"))
        // The walk record comes first in the list because it was saved first.
        val walkId = activities(bridge.getActivities("u1"))[0].record_id.toString()
        bridge.updateRemark(walkId, "felt great")
        // "read" does not parse as a number, so no remark is written anywhere.
        bridge.updateRemark("read", "never stored")
        assertEquals(listOf("felt great", ""), activities(bridge.getActivities("u1")).map { it.remark })
    }
}
