/*
 * Declares a stateless, serializable singleton that is one of the Routes types.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object BankAccountValidationRoute : Routes
