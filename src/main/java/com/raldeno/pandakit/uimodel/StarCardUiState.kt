/*
 * Display data for a star card, with an optional deep link.
 */
package com.raldeno.pandakit.uimodel

data class StarCardUiState(val title: String, val image: String, val deepLink: String?)
