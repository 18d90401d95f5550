/*
 * Holds the text-only body for an acknowledgement button. Unlike the other button bodies it sets
 * no font size, so the size comes from the surrounding text style.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

val alrightButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Alright",
        color = Color.White,
        fontWeight = FontWeight.Medium
    )
}
