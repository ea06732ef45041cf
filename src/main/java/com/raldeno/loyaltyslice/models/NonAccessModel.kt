package com.raldeno.loyaltyslice.models

/**
 * Base Model of items display in the non access loyalty recyclerview list
 */
sealed class NonAccessModel(val layoutRes : Int)
