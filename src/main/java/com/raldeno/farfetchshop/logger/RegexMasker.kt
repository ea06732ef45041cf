/*
 * Masks text that matches a case-insensitive regex. For each match, the chosen capture group (0 is
 * the whole match) is replaced with the replacing function's result, or with a fixed asterisk
 * string when no function is given.
 */
package com.raldeno.farfetchshop.logger

internal class RegexMasker(
    pattern: String,
    private val groupIndex: Int = 0,
    private val replacing: ((String) -> String)? = null,
) {

    private val regex = pattern.toRegex(RegexOption.IGNORE_CASE)

    fun mask(input: CharSequence): String = regex.findAll(input)
        .toList().let { matches ->
            var result = input.toString()
            // Replace from the last match backwards so earlier ranges stay valid
            matches.asReversed().forEach { match ->
                if (groupIndex < match.groups.size) {
                    val targetGroup = match.groups[groupIndex]
                    targetGroup?.let {
                        result = result.replaceRange(it.range, replacing?.invoke(it.value) ?: "******")
                    }
                }
            }
            result
        }
}
