/*
 * Provides a white back-arrow icon for a top bar's navigation slot. Its null content description
 * marks the icon as decorative, so any accessibility label must come from the surrounding button.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.arrowLeft

val backIconContent: @Composable (() -> Unit) = {
    Icon(
        imageVector = Vecto.outlined.arrowLeft,
        contentDescription = null,
        tint = Color.White
    )
}
