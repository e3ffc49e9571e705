@file:JvmName("ActivityDtoKt")

package com.meldelor.habitstreak.feature.data.remote.dto

import com.meldelor.habitstreak.feature.domain.model.Activity

fun ActivityDto.toActivity(): Activity {
    // record_id is not carried over; Activity's first argument is always passed null.
    return Activity(
        null,
        user_id = user_id,
        activity_id = activity_id,
        activity_name = activity_name,
        description = description,
        color_code = color_code,
        icon = icon,
        timestamp = timestamp,
        remark = remark
    )
}
