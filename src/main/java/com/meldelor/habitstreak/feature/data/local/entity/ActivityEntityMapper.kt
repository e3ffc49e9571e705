/*
 * Maps a stored ActivityEntity to the domain Activity, passing its fields positionally in
 * constructor order.
 */
package com.meldelor.habitstreak.feature.data.local.entity

import com.meldelor.habitstreak.feature.domain.model.Activity

fun ActivityEntity.toActivity(): Activity = Activity(
    record_id, user_id, activity_id, activity_name, description, color_code, icon, timestamp, remark
)
