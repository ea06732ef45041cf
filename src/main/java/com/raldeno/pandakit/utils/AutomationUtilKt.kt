/*
 * Joins any number of strings into one, split by a fixed marker.
 */
package com.raldeno.pandakit.utils

private const val AUTOMATION_CUSTOMIZED_SEPARATOR = ":;;:"

fun joinAutomationFields(vararg fields: String): String {
    return fields.joinToString(AUTOMATION_CUSTOMIZED_SEPARATOR)
}
