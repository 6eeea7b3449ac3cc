package com.cyrivio.snappdance.utils

import android.text.TextPaint

object TextMeasurementUtils {

    /**
     * Splits the text into lines that fit the width, breaking at spaces and, for a word wider
     * than a line, inside the word. Line breaks in the text are kept.
     */
    fun splitWordsIntoStringsThatFit(fullText: String, width: Int, paint: TextPaint): List<String> {
        val lines = mutableListOf<String>()
        fullText.split("\n").forEach { paragraph ->
            var line = ""
            paragraph.split(" ").forEach { word ->
                val candidate = if (line.isEmpty()) word else "$line $word"
                if (paint.measureText(candidate) <= width) {
                    line = candidate
                } else {
                    if (line.isNotEmpty()) lines.add(line)
                    line = word
                    // The length check stops the loop at a single character even if that character
                    // is wider than the width. coerceAtLeast(1) makes every pass shorten the line.
                    while (line.length > 1 && paint.measureText(line) > width) {
                        val fits = paint.breakText(line, true, width.toFloat(), null).coerceAtLeast(1)
                        lines.add(line.substring(0, fits))
                        line = line.substring(fits)
                    }
                }
            }
            // The last line of each paragraph is added even when empty, so an empty paragraph
            // yields an empty line.
            lines.add(line)
        }
        return lines
    }
}
