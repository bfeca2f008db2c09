/*
 * Checks the short display forms of the util functions: a birth month becomes a half-decade label
 * (1987 → 85后), a job keeps the part after the dash, a phone is masked, and counts use k or w.
 */
package com.zenbeno.job.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class EasyTest {
    @Test
    fun candidateFactsAreShownShort() {
        assertEquals("85后", toAge("1987-03", "后"))
        assertEquals("90后", "1992-11-02".toAge("后"))
        assertEquals("Java工程师", toJob("某公司-Java工程师"))
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("3年经验", toWorkAge("${year - 3}-05", "经验"))
        // A start this January still counts as 1年.
        assertEquals("1年经验", toWorkAge("$year-01", "经验"))
        assertEquals("138****0000", "13800000000".toPhone())
        assertEquals("1.2k", 1234.toCount())
        assertEquals("1.5w", 15000.toCount())
    }
}
