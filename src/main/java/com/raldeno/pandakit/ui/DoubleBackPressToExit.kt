package com.raldeno.pandakit.ui

/**
 * Marks a tab root page: pressing back on it twice leaves the app instead of popping the page.
 */
interface DoubleBackPressToExit
