/*
 * Wraps a NetworkError for handleErrors to throw; the message includes the enum name.
 */
package com.meldelor.habitstreak.core.network.errors

class NetworkException(error: NetworkError) :
    Exception("Something went wrong: $error")
