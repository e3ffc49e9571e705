/*
 * Fetches a user's activities over HTTP with Ktor on the IO dispatcher and turns each handled
 * failure into a NetworkException carrying a NetworkError. The response status picks the outcome,
 * and only 2xx bodies are decoded into ActivityDto lists.
 */
package com.meldelor.habitstreak.feature.data.remote.api

import com.meldelor.habitstreak.core.network.errors.NetworkError
import com.meldelor.habitstreak.core.network.errors.NetworkException
import com.meldelor.habitstreak.core.network.coroutineDispatchers
import com.meldelor.habitstreak.feature.data.remote.dto.ActivityDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.withContext

class ActivityApi(
    private val httpClient: HttpClient
) {
    companion object {
        // The system property habitstreak.base_url, read at each request, takes its place when set.
        private const val BASE_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec"
    }

    suspend fun getActivities(userId: String?): List<ActivityDto> = withContext(coroutineDispatchers.io) {
        val httpResponse = try {
            httpClient.get {
                // userId is interpolated as given, so a null becomes the text null in the query.
                url("${System.getProperty("habitstreak.base_url", BASE_URL)}?route=get_activity&user_id=$userId")
                contentType(ContentType.Application.Json)
            }
        } catch (e: IOException) {
            // Only an IOException from the request maps to ServiceUnavailable. Other exceptions
            // propagate unchanged.
            throw NetworkException(NetworkError.ServiceUnavailable)
        }
        when (httpResponse.status.value) {
            in 200..299 -> {
                // A decode failure on a 2xx response counts as ServerError, after the exception
                // text is printed to stdout.
                return@withContext try {
                    httpResponse.body<List<ActivityDto>>()
                } catch (e:  Exception) {
                    print(e.toString())
                    throw NetworkException(NetworkError.ServerError)
                }
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError)
            // Only exactly 500 maps to ServerError. For example, 503 falls to else and becomes
            // UnknownError, as does any 1xx or 3xx status.
            500 -> throw NetworkException(NetworkError.ServerError)
            else -> throw NetworkException(NetworkError.UnknownError)
        }
    }
}
