/*
 * Holds one activity record in its remote serialized form; every field is nullable and defaults to
 * null, so missing keys still decode.
 */
package com.meldelor.habitstreak.feature.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActivityDto(
    val record_id: String? = null,
    val user_id: String? = null,
    val activity_id: String? = null,
    val activity_name: String? = null,
    val description: String? = null,
    val color_code: String? = null,
    val icon: String? = null,
    val timestamp: String? = null,
    val remark: String? = null
)
