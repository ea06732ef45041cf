/*
 * Page-view record that adds a nullable viewGender to the PageView fields, serialized by Moshi
 * through a generated adapter.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HomeOmni(
    override var viewType: String,
    override var viewSubType: String?,
    override val uniqueViewId: String,
    var viewGender: String?
) : PageView(viewType, viewSubType, uniqueViewId)
