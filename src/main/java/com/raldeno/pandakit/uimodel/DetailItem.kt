/*
 * Holds display data for one row: title, subtitle and optional action.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.DrawableRes

data class DetailItem(val title: TextItem?, val subtitle: TextItem, val more: (() -> Unit)? = null, @DrawableRes val moreIndicator: Int? = null)
