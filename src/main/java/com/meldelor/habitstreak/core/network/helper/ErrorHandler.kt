/*
 * Runs a caller-supplied HTTP request on the I/O dispatcher. It either decodes a 2xx body as T or
 * throws a NetworkException chosen from the failure.
 */
package com.meldelor.habitstreak.core.network.helper

import com.meldelor.habitstreak.core.network.coroutineDispatchers
import com.meldelor.habitstreak.core.network.errors.NetworkError
import com.meldelor.habitstreak.core.network.errors.NetworkException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import java.io.IOException
import kotlinx.coroutines.withContext

/**
 * Being inline with a reified T lets body<T>() decode to the caller's type. The lambda is
 * crossinline because it is invoked inside the withContext block.
 */
suspend inline fun <reified T> handleErrors(
    crossinline response: suspend () -> HttpResponse
): T = withContext(coroutineDispatchers.io) {
    // An I/O failure while sending means the service could not be reached
    val httpResponse = try {
        response()
    } catch (e: IOException) {
        throw NetworkException(NetworkError.ServiceUnavailable)
    }

    when (httpResponse.status.value) {
        in 200..299 -> {
            return@withContext try {
                httpResponse.body<T>()
            } catch (e: Exception) {
                System.out.print(e.toString())
                throw NetworkException(NetworkError.ServerError)
            }
        }

        in 400..499 -> {
            throw NetworkException(NetworkError.ClientError)
        }

        // Only exactly 500 maps here; for example 503, or any 1xx or 3xx, falls to UnknownError.
        500 -> {
            throw NetworkException(NetworkError.ServerError)
        }

        else -> {
            throw NetworkException(NetworkError.UnknownError)
        }
    }
}
