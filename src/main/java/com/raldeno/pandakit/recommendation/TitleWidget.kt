/*
 * Marks a header item with a nullable title and an optional tag.
 */
package com.raldeno.pandakit.recommendation

interface TitleWidget {
    val viewTag: String?
        get() = null
    val title: String?
}
