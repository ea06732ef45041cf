package com.raldeno.appservice.common

import java.net.HttpURLConnection
import retrofit2.HttpException
import retrofit2.Response

val <T> Response<T>.parse: T?
    get() {
        // Throws HttpException unless the response is successful; the result may still be null.
        if (!this.isSuccessful) throw HttpException(this)
        return this.body()
    }

fun <T> Response<T>.isNotModified(): Boolean {
    return this.code() == HttpURLConnection.HTTP_NOT_MODIFIED
}
