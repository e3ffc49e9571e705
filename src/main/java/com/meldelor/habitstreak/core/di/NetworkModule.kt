/*
 * Calling networkModule builds a new Koin module each time, holding one lazily created HttpClient.
 */
package com.meldelor.habitstreak.core.di

import com.meldelor.habitstreak.core.network.createHttpClient
import org.koin.dsl.module

val networkModule = {
    module(createdAtStart = false) {
        single { createHttpClient() }
    }
}
