/*
 * Turns a service error code and reason into one of five singleton exceptions. create stores both
 * values in companion fields and picks the object by exact code match, so null or any unlisted
 * code gives Unknown. Each object's errorCode and message read those fields when accessed.
 */
package com.raldeno.appservice.wishlist

import com.raldeno.appservice.common.ExceptionProvider

sealed class WishListException(errorCode: String?, errReason: String?) : Exception(errReason) {

    val errorCode: String?
        get() = wishListErrorCode

    /**
     * Overrides the reason passed to Exception, which is the companion value at the time the
     * object was first initialized.
     */
    override val message: String?
        get() = wishListErrorReason

    companion object : ExceptionProvider<WishListException> {

        /**
         * Shared by all five objects and overwritten by every create call.
         */
        private var wishListErrorCode : String? = null
        private var wishListErrorReason : String? = null

        val errorReason: String?
            get() = wishListErrorReason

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
     * Each object reports the code and reason stored in the companion by the latest create call.
     */
    object InvalidId : WishListException(errorCode, errorReason)
    object AlreadyExist : WishListException(errorCode, errorReason)
    object NotExist : WishListException(errorCode, errorReason)
    object ApiFailed : WishListException(errorCode, errorReason)
    object Unknown : WishListException(errorCode, errorReason)
}
