/*
 * Declares a serializable Routes singleton; as a data object it prints by name.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object InformationValidationRoute : Routes
