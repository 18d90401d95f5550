/*
 * Builds the row body for an update button: a 20 dp white download icon, an 8 dp spacer and a
 * white 16 sp medium-weight label. This follows the same layout as the ban dialog buttons. The
 * icon description and the label are hard-coded Bengali strings rather than string resources.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.download

/**
 * White icon and text assume the hosting button supplies a coloured container.
 */
val downloadButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Vecto.outlined.download,
        contentDescription = "আপডেট",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "এখনই আপডেট করুন",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
