package com.raldeno.appservice.wishlist

import com.raldeno.appservice.common.ExceptionProvider

sealed class WishListException(val errorCode: String?, errReason: String?) : Exception(errReason) {

    companion object : ExceptionProvider<WishListException> {

        private var wishListErrorCode : String? = null
        private var wishListErrorReason : String? = null

        val errorReason: String?
            get() = wishListErrorReason

        /**
         * Stores the code and reason in the companion, then maps the code to a singleton. Null or
         * unlisted codes give Unknown.
         */
        override fun create(errorCode: String?, errorReason: String?): WishListException {
            wishListErrorCode = errorCode
            wishListErrorReason = errorReason
            return when (errorCode) {
                "10018001" -> InvalidId
                "00010012" -> AlreadyExist
                "00010014" -> NotExist
                "10018002" -> ApiFailed
                else -> Unknown
            }
        }

        override val errorCode: String?
            get() = wishListErrorCode
    }

    /**
     * Each object reads the stored code and reason once, when it is first used. Later create calls
     * change only the companion fields.
     */
    object InvalidId : WishListException(errorCode, errorReason)
    object AlreadyExist : WishListException(errorCode, errorReason)
    object NotExist : WishListException(errorCode, errorReason)
    object ApiFailed : WishListException(errorCode, errorReason)
    object Unknown : WishListException(errorCode, errorReason)
}
