package com.selvovex.twb2.data.models

/**
 * One installment payment: the month it pays and the amount shown on screen.
 */
data class InstallmentRequest(
    val month: Int,
    val amount: Int
)
