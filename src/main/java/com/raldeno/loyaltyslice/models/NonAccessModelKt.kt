@file:JvmName("NonAccessModelKt")

package com.raldeno.loyaltyslice.models

// view type of the footer item in the non access loyalty page recyclerview
const val NON_ACCESS_FOOT = Int.MAX_VALUE
