package com.selvovex.twb2.domain.utils

import android.util.Log
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

private const val TAG = "TWB2"

fun debugLog(message: String) {
    Log.d(TAG, message)
}

fun errorLog(message: String) {
    Log.e(TAG, message)
}

/**
 * The monthly installment of a flat-rate loan: the amount plus interest at rateYearly percent a
 * year on the whole amount for the whole term, split evenly over cycle months. A cycle of 0 or
 * less has no installments and gives 0.
 */
fun flatMonthlyPaySimple(amount: Int, rateYearly: Double, cycle: Int): Int {
    if (cycle <= 0) return 0
    val total = amount * (1 + rateYearly / 100 * cycle / 12)
    return (total / cycle).roundToInt()
}

/** The server's ISO-8601 instant ("2024-05-01T10:00:00.000Z"), or null if absent or malformed. */
private fun parseInstant(date: String?): Instant? =
    date?.let { runCatching { Instant.parse(it) }.getOrNull() }

private fun Instant.format(pattern: String): String =
    DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(this)

/** How long ago this ISO date was, in its largest whole unit; empty when there is no date. */
fun String?.formatRelativeTime(): String {
    val elapsed = Duration.between(parseInstant(this) ?: return "", Instant.now())
    fun ago(count: Long, unit: String) = "$count $unit${if (count == 1L) "" else "s"} ago"
    return when {
        elapsed.toMinutes() < 1 -> "just now"
        elapsed.toHours() < 1 -> ago(elapsed.toMinutes(), "minute")
        elapsed.toDays() < 1 -> ago(elapsed.toHours(), "hour")
        elapsed.toDays() < 30 -> ago(elapsed.toDays(), "day")
        elapsed.toDays() < 365 -> ago(elapsed.toDays() / 30, "month")
        else -> ago(elapsed.toDays() / 365, "year")
    }
}

/** A date from the server as "12 May 2024"; empty when there is no date. */
fun formatMongoDate(date: String?): String = parseInstant(date)?.format("dd MMM yyyy") ?: ""

/** The date two years after the given ISO date, as "dd/MM/yy"; null when there is no date. */
fun addTwoYearsAndFormat(date: String?): String? =
    parseInstant(date)?.atZone(ZoneId.systemDefault())?.plusYears(2)?.toInstant()?.format("dd/MM/yy")
