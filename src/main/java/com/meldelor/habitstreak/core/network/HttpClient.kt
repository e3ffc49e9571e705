/*
 * Builds the Ktor client with JSON decoding and full logging; networkModule registers its result
 * as a singleton.
 */
package com.meldelor.habitstreak.core.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

fun createHttpClient(): HttpClient {
    // No engine is passed, so Ktor uses whichever engine it finds on the classpath.
    return HttpClient().config {
        install(ContentNegotiation) {
            json(Json {
                prettyPrint = true
                isLenient = true
                // Response fields with no matching property are skipped, so decoding in
                // handleErrors does not fail on them.
                ignoreUnknownKeys = true
            })
        }
        install(Logging) {
            logger = Logger.SIMPLE
            // ALL logs headers and bodies of every request and response through the simple logger.
            level = LogLevel.ALL
        }
    }
}
