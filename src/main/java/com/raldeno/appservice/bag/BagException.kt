/*
 * Maps a server error code to one of seven singleton bag exceptions through the companion's
 * create, which first stores the code and reason in shared companion fields. Each singleton's
 * errorCode and message read those shared fields rather than any constructor argument. Every
 * exception therefore reports the code and reason from the latest create call, whichever subtype
 * that call returned.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.ExceptionProvider

sealed class BagException(
    errorCode: String?,
    errorReason: String?
) : Exception(errorReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason

    object InvalidQuantity : BagException(errorCode, errorReason)
    object ItemAlreadyExist : BagException(errorCode, errorReason)
    object ItemMaxReached : BagException(errorCode, errorReason)
    object AddAllItemsFailed : BagException(errorCode, errorReason)
    object DeleteAllItemsFailed : BagException(errorCode, errorReason)
    object NoStockAvailable : BagException(errorCode, errorReason)
    object Unknown: BagException(errorCode, errorReason)

    companion object: ExceptionProvider<BagException> {
        /**
         * Overwritten on every create; no instance keeps its own copy.
         */
        private var _errorReason: String? = null
        private var _errorCode: String? = null

        override val errorCode: String? get() = _errorCode
        val errorReason: String? get() = _errorReason

        override fun create(errorCode: String?, errorReason: String?): BagException {
            _errorCode = errorCode
            _errorReason = errorReason
            // Any code not listed here, null included, yields Unknown.
            return when (errorCode) {
                "00000006" -> InvalidQuantity
                "00010012" -> ItemAlreadyExist
                "10001001" -> AddAllItemsFailed
                "10001002" -> DeleteAllItemsFailed
                "00010011" -> ItemMaxReached
                "00010023" -> NoStockAvailable
                else -> Unknown
            }
        }
    }
}
