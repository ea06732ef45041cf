/*
 * Holds an image string, a price string and a list of promo triples.
 */
package com.raldeno.pandakit.uimodel

data class DiscountItem(val image: String, val price: String, val promos: List<Triple<Int, String, String>>)
