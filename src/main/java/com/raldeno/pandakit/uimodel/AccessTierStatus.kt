/*
 * Enumerates tier outcomes; the label extension gives RETAIN_REMIND and UPGRADE_REMIND the general
 * wording.
 */
package com.raldeno.pandakit.uimodel

enum class AccessTierStatus {
    UPGRADE_SUCCESS,
    RETAIN_SUCCESS,
    NEARLY_UPGRADE,
    GROWTH_DETAIL,
    DEMOTE_REMIND,
    RETAIN_REMIND,
    UPGRADE_REMIND
}
