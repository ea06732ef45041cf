package com.raldeno.pandakit.uimodel

/**
 * True while the Access onboarding flow is on screen; the main dialogs wait until it ends.
 */
var isInAccessOnboarding: Boolean = false
