/*
 * Defines one row of the activities table. Every column is a nullable String except the generated
 * record_id key.
 */
package com.meldelor.habitstreak.feature.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * record_id defaults to null so Room assigns a fresh key on insert. timestamp and remark are
 * stored as raw strings.
 */
@Entity(tableName = "activities")
data class ActivityEntity(
    @PrimaryKey(autoGenerate = true)
    val record_id: Long? = null,
    val user_id: String? = null,
    val activity_id: String? = null,
    val activity_name: String? = null,
    val description: String? = null,
    val color_code: String? = null,
    val icon: String? = null,
    val timestamp: String? = null,
    val remark: String? = null
) : Serializable
