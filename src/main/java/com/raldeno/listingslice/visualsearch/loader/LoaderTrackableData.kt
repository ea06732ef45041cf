/*
 * Holds the page-view tracking record for the visual search loading page.
 */
package com.raldeno.listingslice.visualsearch.loader

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class LoaderTrackableData : DataTrackable() {

    /**
     * Built on first access, using uniqueViewId at that moment.
     */
    val pageView: PageView by lazy {
        PageView("Visual Search", "Loading", uniqueViewId)
    }
}
