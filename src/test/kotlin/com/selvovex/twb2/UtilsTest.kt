/*
 * Checks the pure helpers for installment pay, date formatting and relative time, with no app
 * running.
 */
package com.selvovex.twb2

import com.selvovex.twb2.domain.utils.addTwoYearsAndFormat
import com.selvovex.twb2.domain.utils.flatMonthlyPaySimple
import com.selvovex.twb2.domain.utils.formatMongoDate
import com.selvovex.twb2.domain.utils.formatRelativeTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

class UtilsTest {
    @Test
    fun flatMonthlyPayAddsTheYearlyRateOverTheTermAndTakesNoCycle() {
        // 5% a year on 20000 over 12 months adds 1000, so 21000 / 12 = 1750. Over 7 months, 10000
        // gains about 291.67, and 10291.67 / 7 ≈ 1470.24 gives 1470. Zero months gives 0.
        assertEquals(1750, flatMonthlyPaySimple(20000, 5.0, 12))
        assertEquals(1470, flatMonthlyPaySimple(10000, 5.0, 7))
        assertEquals(0, flatMonthlyPaySimple(20000, 5.0, 0))
    }

    @Test
    fun datesFromTheServerAreShownOrLeftOutWhenMissing() {
        // Noon keeps the date away from midnight, so a zone shift of less than twelve hours cannot
        // move the day.
        val created = LocalDate.of(2024, 5, 12).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toString()
        // Two years after 12 May 2024, written as day/month/two-digit year.
        assertEquals("12/05/26", addTwoYearsAndFormat(created))
        assertNull(addTwoYearsAndFormat(null))
        assertNull(addTwoYearsAndFormat("not a date"))
        assertEquals("12 May 2024", formatMongoDate(created))
        assertEquals("", formatMongoDate(null))
    }

    @Test
    fun relativeTimeNamesTheLargestWholeUnit() {
        fun ago(duration: Duration) = Instant.now().minus(duration).toString().formatRelativeTime()
        // 90 seconds is one whole minute. 65 days is two whole months at any month length.
        assertEquals("just now", ago(Duration.ofSeconds(10)))
        assertEquals("1 minute ago", ago(Duration.ofSeconds(90)))
        assertEquals("3 hours ago", ago(Duration.ofHours(3)))
        assertEquals("2 months ago", ago(Duration.ofDays(65)))
        assertEquals("1 year ago", ago(Duration.ofDays(400)))
        assertEquals("", (null as String?).formatRelativeTime())
    }
}
