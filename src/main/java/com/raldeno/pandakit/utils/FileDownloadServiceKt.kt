/*
 * Gets a response's Last-Modified header, or null when it is absent.
 */
@file:JvmName("FileDownloadServiceKt")

package com.raldeno.pandakit.utils

import okhttp3.ResponseBody
import retrofit2.Response

val Response<ResponseBody>.lastModified: String?
    get() = headers()["Last-Modified"]
