package com.raldeno.appkit.utils

import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * Util class for regular expression with some common patterns built in.
 */
class RegexUtil {
    enum class Type(val pattern: String) {
        CHINESE("[\\u4e00-\\u9fa5]+"),
        /**
         * PHONE takes an optional "+86-" or "86-" prefix, then 11 digits starting with 13 to 19,
         * e.g. "+86-13912345678".
         */
        PHONE("(\\+?86-)?(1[3-9]([0-9]){9})"),
        EMAIL(".+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*"),
        /**
         * PASSWORD needs 8 to 50 characters in total, including at least one digit.
         */
        PASSWORD("^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{8,50}$"),
        /**
         * NAME is anchored, so every character must be a letter in any script, a digit or one of
         * the listed symbols.
         */
        NAME("^[\\p{L}0-9@_çÇ \\.\\-\\+\\'\\(\\)]+$"),
        ;
    }

    companion object {
        /**
         * Returns true if the input [CharSequence] exactly matches the pattern determined by given [Type].
         */
        fun matchesType(input: CharSequence, regexType: Type) = Regex(regexType.pattern).matches(input)

        /**
         * Returns a [MatchResult] if there is a match, otherwise null.
         */
        fun findMatch(input: CharSequence, regexType: Type) = Regex(regexType.pattern).find(input)

        /**
         * Returns true if [Type] matches a substring of the input [CharSequence].
         */
        fun containsMatch(input: CharSequence, regexType: Type) = Regex(regexType.pattern).containsMatchIn(input)
    }
}
