/*
 * Callback hooks for one-click login outcomes; both default to no-ops.
 */
package com.raldeno.pandakit.utils

interface OneClickLoginEvent {
    fun onOneClickLoginSuccess() {}
    fun onOtherLogin() {}
}
