@file:JvmName("ActivityDtoKt")

package com.meldelor.habitstreak.feature.data.remote.dto

import com.meldelor.habitstreak.feature.domain.model.Activity

fun ActivityDto.toActivity(): Activity {
    // record_id is not carried over; Activity's first argument is always passed null.
    return Activity(
        null,
        userId = user_id,
        activityId = activity_id,
        activityName = activity_name,
        description = description,
        colorCode = color_code,
        activityIcon = icon,
        timestamp = timestamp,
        remark = remark
    )
}
