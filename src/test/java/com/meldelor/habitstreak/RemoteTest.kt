/*
 * Tests the remote path. RemoteTest serves records from a loopback ActivityEndpoint and checks
 * that the first list call fetches only the user's rows and stores them without duplicates.
 * NetworkErrorTest runs one table of HTTP outcomes through ActivityApi and through handleErrors
 * directly, expecting each as a NetworkException message or "none". Its last test checks that
 * getAllApi falls back to stored rows on a server error and lets cancellation through.
 */
package com.meldelor.habitstreak

import com.meldelor.habitstreak.core.network.createHttpClient
import com.meldelor.habitstreak.core.network.errors.NetworkException
import com.meldelor.habitstreak.core.network.helper.handleErrors
import com.meldelor.habitstreak.feature.data.local.dao.ActivityDao
import com.meldelor.habitstreak.feature.data.remote.api.ActivityApi
import com.meldelor.habitstreak.feature.data.remote.dto.ActivityDto
import com.meldelor.habitstreak.feature.data.repository.ActivityRepositoryImpl
import com.meldelor.habitstreak.feature.domain.model.Activity
import com.meldelor.habitstreak.feature.domain.repository.ActivityRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.net.ServerSocket
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ActivityEndpoint

@RunWith(RobolectricTestRunner::class)
class RemoteTest {
    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("habitstreak.base_url")
    }

    @Test
    fun firstUseFetchesTheUsersRecordsOnceAndStoresThem() {
        // These are records for two users. Only u1's, with ids 7 and 9, should come back, because
        // the endpoint filters by user_id.
        val endpoint = ActivityEndpoint(listOf(
            ActivityDto(record_id = "7", user_id = "u1", activity_id = "walk", activity_name = "Walk"),
            ActivityDto(record_id = "8", user_id = "u2", activity_id = "walk", activity_name = "Run"),
            ActivityDto(record_id = "9", user_id = "u1", activity_id = "read", activity_name = "Read", remark = "ok")
        ))
        System.setProperty("habitstreak.base_url", endpoint.url)
        val (_, bridge) = startApp()
        // The endpoint is stopped before the assertions run, so the last getActivities cannot
        // reach it and has to read stored rows.
        val (fetched, fetchedAgain) = try {
            activities(bridge.getActivities("u1")) to
                runBlocking { GlobalContext.get().get<ActivityRepository>().getAllApi("u1") }
        } finally {
            endpoint.stop()
        }
        assertEquals(listOf(
            Activity(7, "u1", "walk", "Walk"),
            Activity(9, "u1", "read", "Read", remark = "ok")
        ), fetched)
        assertEquals(fetched, fetchedAgain)
        // There are still two rows after two fetches, because the numeric record_ids 7 and 9 are
        // kept and the second save replaces the rows instead of adding new ones.
        assertEquals(fetched, activities(bridge.getActivities("u1")))
    }
}

/** Each HTTP outcome and the error it must surface as, for ActivityApi and for handleErrors. */
@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest {
    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("habitstreak.base_url")
    }

    /**
     * A MockEngine that answers every request with the given status and a JSON content type, so no
     * socket is opened.
     */
    private fun client(status: HttpStatusCode, body: String = "[]") = HttpClient(MockEngine {
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
    }) { install(ContentNegotiation) { json() } }

    private fun assertMapping(fetch: suspend (HttpClient, String) -> List<ActivityDto>) {
        // Returns the exception's message, or "none" when the fetch succeeds; any other exception
        // type fails the test.
        fun error(client: HttpClient, baseUrl: String = "http://127.0.0.1/exec") =
            try {
                runBlocking { fetch(client, baseUrl) }
                "none"
            } catch (e: NetworkException) {
                e.message
            }
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // connecting to it throws an IOException.
        val closedPort = ServerSocket(0).use { it.localPort }
        // The real client is used here because only a real connection attempt can fail to connect.
        assertEquals("Something went wrong: ServiceUnavailable", error(createHttpClient(), "http://127.0.0.1:$closedPort/exec"))
        assertEquals("Something went wrong: ClientError", error(client(HttpStatusCode.NotFound)))
        assertEquals("Something went wrong: ServerError", error(client(HttpStatusCode.InternalServerError)))
        // A 200 whose body is an object rather than a list cannot be decoded, so it counts as
        // ServerError.
        assertEquals("Something went wrong: ServerError", error(client(HttpStatusCode.OK, """{"record_id": "1"}""")))
        // 501 falls outside the single 500 case, so it is UnknownError.
        assertEquals("Something went wrong: UnknownError", error(client(HttpStatusCode.NotImplemented)))
        assertEquals("none", error(client(HttpStatusCode.OK)))
    }

    @Test
    fun activityApiMapsEachOutcome() = assertMapping { client, baseUrl ->
        System.setProperty("habitstreak.base_url", baseUrl)
        ActivityApi(client).getActivities("u1")
    }

    @Test
    fun handleErrorsMapsEachOutcomeTheSameWay() = assertMapping { client, baseUrl ->
        handleErrors<List<ActivityDto>> { client.get("$baseUrl?route=get_activity&user_id=u1") }
    }

    @Test
    fun getAllApiKeepsTheStoredRowsOnFailureAndPassesCancellationOn() {
        // Both repositories share this one DAO from the global Koin context, so they see the same
        // stored rows.
        val dao = GlobalContext.get().get<ActivityDao>()
        val repository = ActivityRepositoryImpl(ActivityApi(client(HttpStatusCode.InternalServerError)), dao)
        // This engine never answers and only waits until its coroutine is cancelled.
        val hanging = ActivityRepositoryImpl(ActivityApi(HttpClient(MockEngine { awaitCancellation() })), dao)
        var returned = false
        runBlocking {
            repository.save(listOf(Activity(user_id = "u1", activity_name = "Walk")))
            // The API answers 500, yet the row saved just before still comes back, so a remote
            // failure falls back to stored rows.
            assertEquals(listOf("Walk"), repository.getAllApi("u1").map { it.activity_name })
            // The timeout cancels the call after 200 ms. returned stays false only if getAllApi
            // lets the cancellation through instead of catching it and returning stored rows.
            withTimeoutOrNull(200) { hanging.getAllApi("u1"); returned = true }
        }
        assertEquals(false, returned)
    }
}
