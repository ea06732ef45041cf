/*
 * Holds one guide page's title and text, built by joining two labels with newlines. Title labels
 * are joined by one newline. Info labels are joined by two newlines, unless the second label is
 * null or blank.
 */
package com.raldeno.loyaltyslice.adapters

data class NonAccessGuideItem(var stepTitle: String? = null, var stepInfo: String? = null) {
    fun buildInfo(label1: String, label2: String? = null) {
        stepInfo = if (label2.isNullOrBlank()) label1 else joinLines(label1, label2, 2)
    }

    fun buildTitle(label1: String, label2: String) {
        stepTitle = joinLines(label1, label2, 1)
    }

    fun joinLines(label1: String, label2: String, newLineCount: Int): String {
        return buildString {
            append(label1)
            repeat(newLineCount) { append('\n') }
            append(label2)
        }
    }
}
