package com.meldelor.habitstreak.feature.data.remote.dto

import com.meldelor.habitstreak.feature.domain.model.Activity

fun ActivityDto.toActivity(): Activity {
    // A numeric record_id is kept, so saving the same records again replaces them; any other
    // record_id gets a new generated id.
    return Activity(
        record_id?.toLongOrNull(),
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
