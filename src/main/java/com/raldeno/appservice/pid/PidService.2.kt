package com.raldeno.appservice.pid

/**
 * All paths are relative, so they resolve against the Retrofit base URL.
 */
internal const val USER_PIDS_FETCH_PATH = "v1/my/personal-ids"

internal const val USER_PID_FETCH_PATH = "v1/my/personal-ids/{id}"

internal const val USER_DEFAULT_PID_FETCH_PATH = "v1/my/personal-ids/default"

internal const val USER_PID_FRONT_THUMBNAIL_FETCH_PATH =
    "v1/my/personal-ids/{id}/images/front-thumbnail"

internal const val USER_PID_BACK_THUMBNAIL_FETCH_PATH =
    "v1/my/personal-ids/{id}/images/back-thumbnail"

internal const val USER_PID_CLEARANCE_STATUS_FETCH_PATH = "v1/my/personal-ids/{id}/clearance-status"

internal const val USER_PID_IMAGES_CREATE_PATH = "v1/my/personal-ids/images"
