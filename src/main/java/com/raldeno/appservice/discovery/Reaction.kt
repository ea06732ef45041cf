/*
 * Reaction values, written to JSON as the names given in their Json annotations.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.Json

enum class Reaction {
    @Json(name = "like") LIKE,
    @Json(name = "revertLike") REVERT_LIKE,
}
