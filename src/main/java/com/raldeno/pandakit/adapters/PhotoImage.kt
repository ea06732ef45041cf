/*
 * Holds the url of one photo shown by PhotoAdapter.
 */
package com.raldeno.pandakit.adapters

data class PhotoImage(val url: String)
