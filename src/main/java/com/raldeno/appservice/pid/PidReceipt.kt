/*
 * Holds one personal-ID record as returned by PidService's create and update calls.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class PidReceipt(val backImageId: String?, val expiryDate: DateTime?, val frontImageId: String?, val id: String, val idNumber: String, val name: String)
