package com.raldeno.orderslice.fragments

/**
 * Both senders and receivers must match this exact string.
 */
const val ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS = "ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS"
