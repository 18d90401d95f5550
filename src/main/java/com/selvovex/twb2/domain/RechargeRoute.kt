/*
 * Declares a field-free serializable singleton implementing the Routes interface.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object RechargeRoute : Routes
