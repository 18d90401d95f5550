package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

/**
 * Declares a stateless serializable data object that implements Routes.
 */
@Serializable
data object SignValidationRoute : Routes
