/*
 * Groups the main, I/O and unconfined coroutine dispatchers behind one interface.
 */
package com.meldelor.habitstreak.core.network

import kotlinx.coroutines.CoroutineDispatcher

interface CoroutineDispatchers {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}
