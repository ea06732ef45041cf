/*
 * Sealed root that lets quick-setting rows and margins be matched exhaustively.
 */
package com.raldeno.accountslice.models

sealed class QuickSettingItem
