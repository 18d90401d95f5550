package com.selvovex.twb2.data.models

import kotlinx.serialization.Serializable

/**
 * A way to pay in a recharge: its name and the number to send the money to.
 */
@Serializable
data class PaymentMethod(
    val name: String? = null,
    val number: String? = null
)
