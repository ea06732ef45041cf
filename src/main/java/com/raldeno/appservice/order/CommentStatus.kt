/*
 * Enumerates the comment states of an order item; each @Json name gives the exact string Moshi
 * reads and writes.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class CommentStatus {
    @Json(name = "WaitingComment") WAITING_COMMENT,
    @Json(name = "Commented") COMMENTED,
    @Json(name = "OutOfCommentDate") OUT_OF_COMMENT_DATE,
    @Json(name = "Uncommentable") UN_COMMENTABLE
}
