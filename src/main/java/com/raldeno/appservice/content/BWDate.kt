/*
 * A date component wrapping a nullable Joda DateTime, read through a generated Moshi adapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class BWDate(val utcDate: DateTime?) : BWComponent(BWTypes.DATE)
