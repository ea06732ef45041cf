/*
 * Text component with a nullable value, read and written by BWStringJsonAdapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWString(val value: String?) : BWComponent(type = BWTypes.TEXT)
