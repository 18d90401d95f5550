/*
 * Defines the empty Routes interface and a top-level colour shared package-wide.
 */
package com.selvovex.twb2.domain

import androidx.compose.ui.graphics.Color

/**
 * Empty marker; all the serializable route objects implement it.
 */
interface Routes

val primaryColor = Color(0xFF0A4DB3)
