/*
 * Wraps content in a Material 3 dark scheme with background and surface set to one shared colour,
 * and other colours left at their dark defaults.
 */
package com.meldelor.habitstreak.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun HabitStreakTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(background = Color(0xFF121212), surface = Color(0xFF121212)),
        content = content
    )
}
