/*
 * One shared CoroutineDispatchers object maps each role to the matching Dispatchers member.
 * handleErrors takes its io dispatcher from here.
 */
package com.meldelor.habitstreak.core.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val coroutineDispatchers: CoroutineDispatchers = object : CoroutineDispatchers {
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
}
