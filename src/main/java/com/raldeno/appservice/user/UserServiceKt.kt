/*
 * Holds the relative endpoint paths used in UserService's annotations. They are compile-time
 * constants so the annotations can refer to them, and JvmName fixes the Java class that holds
 * them.
 */
@file:JvmName("UserServiceKt")

package com.raldeno.appservice.user

public const val USER_PREFERENCES_PATH: String = "v1/my/preferences"

public const val USER_PROFILE_PATH: String = "v1/my/profile"

public const val USER_FFID_PATH: String = "v1/my/ff-id"

public const val USER_BENEFITS_PATH: String = "v2/my/benefits"

public const val USER_UPDATE_PATH: String = "v1/users/{id}"

public const val USER_CREATE_PATH: String = "v1/users"

public const val USER_CHANGE_PASSWORD_PATH: String = "v1/users/{id}/password-change"

public const val GUEST_USER_PATH: String = "v1/guestUsers/{id}"

public const val GUEST_PREFERENCES_PATH: String = "v1/guestUsers/{id}/preferences"

public const val GUEST_BENEFITS_PATH: String = "v1/guestUsers/{id}/benefits"

public const val USER_MERGERS_PATH: String = "v1/users/mergers"
