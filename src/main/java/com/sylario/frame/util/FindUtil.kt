/*
 * Builds a SpannableString that colours every non-overlapping occurrence of key, scanning left to
 * right.
 */
package com.sylario.frame.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object FindUtil {
    /**
     * 把text中所有的key标成color
     */
    fun findSearch(color: Int, text: String, key: String): CharSequence {
        val span = SpannableString(text)
        if (key.isEmpty()) return span
        var start = text.indexOf(key)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(color), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching on from the match end skips overlaps: "aa" in "aaa" marks only positions 0
            // and 1.
            start = text.indexOf(key, start + key.length)
        }
        return span
    }
}
