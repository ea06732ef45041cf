package com.raldeno.appkit.utils

/**
 * Get the strings that are neither empty nor blank.
 */
val Collection<String>.filterNotEmptyOrBlank: List<String>
    get() = filterTo(ArrayList()) {
        // Whitespace-only strings are dropped too; the input order is kept.
        it.isNotEmpty() && it.isNotBlank()
    }

/**
 * Joint a collection with comma separate.
 */
val <E> Collection<E>.joinedByComma: String
    get() = joinToString(",")
