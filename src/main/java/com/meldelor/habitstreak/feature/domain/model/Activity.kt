/*
 * Domain record for one activity, with every field nullable and defaulting to null.
 */
package com.meldelor.habitstreak.feature.domain.model

data class Activity (
        val record_id: Long?=null,
        val user_id: String? = null,
        val activity_id: String? = null,
        val activity_name: String? = null,
        val description: String? = null,
        val color_code: String? = null,
        val icon: String? = null,
        var timestamp: String? = null,
        val remark: String? = null
)
