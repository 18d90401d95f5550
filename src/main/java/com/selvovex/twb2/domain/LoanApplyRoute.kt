/*
 * Declares a field-free serializable data object implementing the Routes interface.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object LoanApplyRoute : Routes
