/*
 * Full and muted volume levels for player volume settings.
 */
package com.raldeno.pandakit.exoplayer

const val VOLUME_OPEN_VALUE = 1F
const val VOLUME_MUTE_VALUE = 0F
