/*
 * Finds a config value by key, ignoring case; the first match wins, and otherwise it returns null.
 */
package com.raldeno.pandakit.content.models

fun List<BWCommonConfig>.configValue(commonConfigKey: CommonConfigKey): String? =
    firstOrNull { it.key.equals(commonConfigKey.value, true) }?.value
