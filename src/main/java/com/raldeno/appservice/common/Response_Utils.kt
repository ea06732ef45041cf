package com.raldeno.appservice.common

import java.net.HttpURLConnection
import retrofit2.HttpException
import retrofit2.Response

val <T> Response<T>.parse: T?
    get() {
        // Throws HttpException unless e() holds; the result may still be null.
        if (!this.e()) throw HttpException(this)
        return this.a()
    }

fun <T> Response<T>.isNotModified(): Boolean {
    return this.b() == HttpURLConnection.HTTP_NOT_MODIFIED
}
