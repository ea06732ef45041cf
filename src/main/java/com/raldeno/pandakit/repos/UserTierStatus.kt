/*
 * Lists the possible states of a user's tier change, including none, upgrade, downgrade and access
 * enrollment.
 */
package com.raldeno.pandakit.repos

enum class UserTierStatus {
    NONE,
    AS_PREVIOUS,

    FIRST_LOGIN,
    UPGRADE,
    DOWNGRADE,

    ENROLL_ACCESS,
}
