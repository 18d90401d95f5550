@file:JvmName("RoutesKt")

package com.selvovex.twb2.domain

import androidx.compose.ui.graphics.Color

/**
 * The top byte FF is alpha, so the colour is fully opaque. Java callers use
 * RoutesKt.getPrimaryColor().
 */
val primaryColor = Color(0xFF0A4DB3)
