/*
 * Customizable entry whose media is required, while its three text fields may be null.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable

data class USPItem(
    val title: String?,
    val contentTitle: String?,
    val media: BWMedia,
    val content: String?,
) : BWCustomizable
