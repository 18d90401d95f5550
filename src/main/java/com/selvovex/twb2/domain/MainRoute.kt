/*
 * Declares a stateless serializable data object that implements the Routes marker.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object MainRoute : Routes
