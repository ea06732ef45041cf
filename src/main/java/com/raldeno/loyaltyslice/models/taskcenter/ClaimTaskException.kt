package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appservice.common.ExceptionProvider

/**
 * Each subclass is a singleton, so every instance of a given kind is the same object; its code
 * and message are those of the latest create call.
 */
sealed class ClaimTaskException(errorCode: String?, errReason: String?) : Exception(errReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason
    companion object : ExceptionProvider<ClaimTaskException> {
        // Details of the last reported error, which the singleton subclasses report.
        private var _errorCode: String? = null
        private var _errorReason: String? = null

        val errorReason: String?
            get() = _errorReason

        override val errorCode: String?
            get() = _errorCode

        /**
         * Stores the details before picking a subclass, so that the subclass reports them.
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
