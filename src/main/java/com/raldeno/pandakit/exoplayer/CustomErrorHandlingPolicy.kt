/*
 * Replaces the default load retry policy so that a load failing with HTTP 404 is treated as final,
 * while every other error keeps the default retry timing.
 */
package com.raldeno.pandakit.exoplayer

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

@OptIn(UnstableApi::class)
class CustomErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val error = loadErrorInfo.exception
        // A missing resource (HTTP 404) is not retried
        return if (error is HttpDataSource.InvalidResponseCodeException && error.responseCode == 404) {
            // Returning C.TIME_UNSET as the delay marks the error as fatal, so the loader reports
            // it instead of scheduling another attempt.
            C.TIME_UNSET
        } else super.getRetryDelayMsFor(loadErrorInfo)
    }
}
