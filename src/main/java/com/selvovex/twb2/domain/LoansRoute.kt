/*
 * Declares a serializable singleton of the Routes type with no properties.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object LoansRoute : Routes
