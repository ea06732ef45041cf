package com.raldeno.appservice.common

import com.squareup.moshi.Types
import retrofit2.HttpException

/**
 * Maps this exception to the one created by the provider from the response error code
 * and reason if possible, otherwise returns the original exception.
 */
fun <T : Exception> Exception.toResponseException(provider: ExceptionProvider<T>): Exception {

    val httpException = this as? HttpException
    // Yields null for anything but an HttpException, and the original exception is returned then.
    // OkHttp lets a response body's string() be read only once.
    val errorBody = httpException?.response()?.errorBody()?.string()

    return if (!errorBody.isNullOrBlank()) {

        // try to handle it as a plain list of errors first
        try {

            val type = Types.newParameterizedType(List::class.java, ResponseError::class.java)
            val errorList: List<ResponseError>? = ApiClient.moshi.adapter<List<ResponseError>>(type)
                .fromJson(errorBody)
            // first() throws on an empty list. That, a non-list body, or a throwing provider falls
            // through to the wrapped format.
            val errorCode = errorList?.first()?.code
            val reason = errorList?.first()?.reason
            provider.create(errorCode, reason)

        } catch (e: Exception) {

            // otherwise try the ResponseErrorList structure to get error code and error reason
            try {
                val responseListException = ApiClient.moshi
                    .adapter(ResponseErrorList::class.java)
                    .fromJson(errorBody)
                // Likewise, an empty errors list or parse failure ends in the catch and returns
                // the original exception.
                val errorCode = responseListException?.errors?.first()?.code
                val reason = responseListException?.errors?.first()?.reason

                provider.create(errorCode, reason)

            } catch (ex: Exception) {
                // returns the original exception otherwise
                this
            }
        }
    } else {
        // returns the original exception otherwise
        this
    }
}
