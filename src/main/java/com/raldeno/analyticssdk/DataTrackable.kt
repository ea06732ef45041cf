package com.raldeno.analyticssdk

import java.util.UUID

/**
 * Holds the view ids used for tracking
 */

abstract class DataTrackable {
    /**
     * Random per instance until syncMetadata replaces it with the fragment's id.
     */
    var uniqueViewId = UUID.randomUUID().toString()
    var parentViewId: String? = null
    var sourceViewId: String? = null
}
