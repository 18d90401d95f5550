/*
 * Declares a serializable Routes singleton; with no fields, its equality depends only on type.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object PhoneNumberRoute : Routes
