/*
 * Declares one Compose Color and one raw hex value typed Long.
 */
package com.selvovex.twb2.ui.theme

import androidx.compose.ui.graphics.Color

val primaryColor: Color = Color(0XFD1835BE)
val PrimaryLong = 0XFF00509C
