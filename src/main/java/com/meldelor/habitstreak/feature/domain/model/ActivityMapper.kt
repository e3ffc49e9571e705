/*
 * Converts a domain Activity into the local storage entity by copying each of its nine fields by
 * name, passing nulls through unchanged.
 */
package com.meldelor.habitstreak.feature.domain.model

import com.meldelor.habitstreak.feature.data.local.entity.ActivityEntity

fun Activity.toActivityEntity(): ActivityEntity = ActivityEntity(
  record_id = record_id,
  user_id = user_id,
  activity_id = activity_id,
  activity_name = activity_name,
  description= description,
  color_code= color_code,
  icon= icon,
  timestamp= timestamp,
  remark =remark
)
