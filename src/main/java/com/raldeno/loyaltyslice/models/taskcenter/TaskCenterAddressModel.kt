/*
 * Converts a service Address into a parcelable summary holding the id, a name-and-phone line and
 * one comma-joined address line.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import android.os.Parcelable
import com.raldeno.appservice.address.Address
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskCenterAddressModel(
    val id: String,
    val user: String,
    val address: String
) : Parcelable {
    companion object {
        fun fromAddress(address: Address): TaskCenterAddressModel? {
            // Yields null when the Address has no id.
            return address.id?.let {
                // The user line is "last first" trimmed, then two spaces and the phone, e.g. "Lee
                // Ann  555"; null or blank parts are dropped before joining with ", ".
                TaskCenterAddressModel(
                    id = it,
                    user = "${address.lastName} ${address.firstName}".trim() + "  ${address.phone}",
                    address = listOf(
                        address.country?.name,
                        address.state?.name,
                        address.city?.name,
                        address.addressLine1,
                        address.addressLine2,
                        address.addressLine3
                    ).filterNot { it.isNullOrBlank() }.joinToString(", ")
                )
            }
        }
    }
}
