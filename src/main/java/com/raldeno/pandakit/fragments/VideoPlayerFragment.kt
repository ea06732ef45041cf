package com.raldeno.pandakit.fragments

/**
 * File-private, so only code in this file can read it.
 */
private const val DEFAULT_VIDEO_SHOW_TIME = 3000
