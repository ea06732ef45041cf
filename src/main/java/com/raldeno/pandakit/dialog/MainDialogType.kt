/*
 * Names six dialog kinds; declaration order fixes each constant's ordinal.
 */
package com.raldeno.pandakit.dialog

enum class MainDialogType {
    UPGRADE,
    GB,
    LANGUAGE,
    NOTIFICATION,
    RELEASE_BOARD,
    LOGIN,
}
