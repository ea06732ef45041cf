/*
 * Section titles A to Z, then OTHER_LETTER, drawn with the Latin paint.
 */
@file:JvmName("BrandSectionDecorationKt")

package com.raldeno.pandakit.ui.itemdecoration

const val OTHER_LETTER = '#'
val sections = mutableListOf<String>().apply {
    for (c in 'A'..'Z') {
        add(c.toString())
    }
    add(OTHER_LETTER.toString())
}
