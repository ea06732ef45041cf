/*
 * Holds the camera screen's PageView, which is built lazily once per instance and tagged with
 * uniqueViewId.
 */
package com.raldeno.listingslice.visualsearch.preview

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class PreviewTrackableData : DataTrackable() {

    val pageView: PageView by lazy {
        PageView(
            "Visual Search",
            "Camera",
            uniqueViewId
        )
    }
}
