package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appservice.common.ExceptionProvider

/**
 * Each subclass is a singleton, so every instance of a given kind is the same object, and its code
 * and message are fixed when that object is first created.
 */
sealed class ClaimTaskException(val errorCode: String?, errReason: String?) : Exception(errReason) {
    companion object : ExceptionProvider<ClaimTaskException> {
        // Details of the last reported error; the singleton subclasses take them when first created.
        private var _errorCode: String? = null
        private var _errorReason: String? = null

        val errorReason: String?
            get() = _errorReason

        override val errorCode: String?
            get() = _errorCode

        /**
         * Stores the details before picking a subclass, so that a subclass created by this call
         * starts with them.
         */
        override fun create(errorCode: String?, errorReason: String?): ClaimTaskException {
            _errorCode = errorCode
            _errorReason = errorReason

            // Any code not listed here, null included, maps to Unknown.
            return when (errorCode) {
                "00125009" -> NeedWait
                "00125016" -> NeedRefresh
                "00125017" -> NeedBindPhone
                else -> Unknown
            }
        }
    }

    object NeedBindPhone : ClaimTaskException(errorCode, errorReason)
    object NeedWait : ClaimTaskException(errorCode, errorReason)
    object NeedRefresh : ClaimTaskException(errorCode, errorReason)
    object Unknown : ClaimTaskException(errorCode, errorReason)
}
