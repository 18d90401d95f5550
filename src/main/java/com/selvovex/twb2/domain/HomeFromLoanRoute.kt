/*
 * Declares a serializable data object of type Routes, holding no state.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object HomeFromLoanRoute : Routes
