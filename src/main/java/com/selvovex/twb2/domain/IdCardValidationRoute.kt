/*
 * Declares a stateless serializable singleton that can stand wherever Routes is expected.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object IdCardValidationRoute : Routes
