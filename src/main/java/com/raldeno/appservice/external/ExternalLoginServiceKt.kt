/*
 * Relative endpoint paths, where the delete path adds an {id} segment.
 */
@file:JvmName("ExternalLoginServiceKt")

package com.raldeno.appservice.external

const val EXTERNAL_LOGINS_PATH = "v1/my/external-logins"
const val DELETE_EXTERNAL_LOGINS_PATH = "$EXTERNAL_LOGINS_PATH/{id}"
