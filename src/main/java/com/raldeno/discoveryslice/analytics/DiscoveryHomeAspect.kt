package com.raldeno.discoveryslice.analytics

private const val TAB_MODULE_INDEX = 1

private const val FEED_MODULE_INDEX = 2

private const val CELEBRITY_MODULE_TYPE = "Celebrity"
