package com.raldeno.accountslice.models

/**
 * Specify what function need to be performed after user login
 */
enum class AfterLoginFunction {
    /**
     * Nothing has to be done after login.
     */
    NONE,

    ORDER_LIST_ALL,

    ORDER_LIST_REVIEWING,

    ORDER_LIST_SHIPPING,

    ORDER_LIST_DELIVERED,

    ORDER_LIST_RETURN,

    ADDRESS,

    COLLECT,

    IN_APP_MESSAGE_CENTER
}
