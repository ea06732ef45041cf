/*
 * PidRequest has no fields; it groups two JSON request bodies, an all-optional PID form and an
 * id-only form.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PidRequest {

    @JsonClass(generateAdapter = true)
    data class PidForm(val backImageId: String?, val expiryDate: String?, val frontImageId: String?, val idNumber: String?, val name: String?)

    @JsonClass(generateAdapter = true)
    internal class DefaultPidForm(val id: String)
}
