/*
 * Maps the two referral promotion roles to fixed identifier strings exposed through rawValue.
 */
package com.raldeno.pandakit.repos

enum class ReferralPromotionId(
    val rawValue: String,
) {
    REFERRER("7e7989d7-5d87-48a3-922c-04dbc71c9604"),
    REFEREE("54139b0b-716f-4567-90ad-ab86a599a69c")
}
