/*
 * Kinds of HTTP failure that handleErrors derives from status codes or I/O failures.
 */
package com.meldelor.habitstreak.core.network.errors

enum class NetworkError {
    ServiceUnavailable,
    ClientError,
    ServerError,
    UnknownError
}
