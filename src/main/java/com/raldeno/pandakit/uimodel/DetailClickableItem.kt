/*
 * Contract for items that expose a code string and whether they are clickable.
 */
package com.raldeno.pandakit.uimodel

interface DetailClickableItem {
    val code: String
    val isClickable: Boolean
}
