package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

/**
 * Declares a serializable singleton of the Routes type with no state.
 */
@Serializable
data object WithdrawRoute : Routes
