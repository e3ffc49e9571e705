package com.meldelor.habitstreak.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The current local date-time as yyyy-MM-dd'T'HH:mm:ss, which the page's JavaScript can parse.
 */
fun generateTimestamp(): String =
    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
