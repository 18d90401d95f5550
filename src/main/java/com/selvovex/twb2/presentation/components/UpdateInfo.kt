/*
 * Holds a version string paired with the URL to download it from.
 */
package com.selvovex.twb2.presentation.components

data class UpdateInfo(
    val version: String,
    val downloadUrl: String
)
