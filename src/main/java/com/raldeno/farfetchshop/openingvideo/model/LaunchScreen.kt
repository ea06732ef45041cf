/*
 * Holds a file-private constant containing the key string "target".
 */
package com.raldeno.farfetchshop.openingvideo.model

private const val DISPLAY_TARGET_NAME = "target"
