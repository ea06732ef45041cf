/*
 * Image list plus an index, with a generated Moshi adapter, implementing Parameterized.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImagePreviewModel(
    val images: List<String>,
    val index: Int,
) : Parameterized
