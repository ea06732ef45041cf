/*
 * Holds a Fashion Radar entry's optional title and its raw, unconverted strategy payload.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWCustomizable

data class FashionRadarItem(
    val strategy: BWCustom? = null,
    val title: String? = null,
) : BWCustomizable
