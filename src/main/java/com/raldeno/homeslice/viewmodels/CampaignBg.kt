/*
 * Returns the color when present, otherwise the image, otherwise null.
 */
package com.raldeno.homeslice.viewmodels

val campaignBg: suspend (Int?, String?) -> Any? = { color, image -> color ?: image }
