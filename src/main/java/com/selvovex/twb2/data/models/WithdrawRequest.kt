package com.selvovex.twb2.data.models

/**
 * The withdraw form as sent: the amount and the withdraw code under the key password.
 */
data class WithdrawRequest(
    val amount: Int,
    val password: String
)
