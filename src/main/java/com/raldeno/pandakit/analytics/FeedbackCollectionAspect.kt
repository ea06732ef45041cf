/*
 * Holds two file-private string constants, "close" and "product".
 */
package com.raldeno.pandakit.analytics

private const val CLOSE: String = "close"

private const val PRODUCT: String = "product"
