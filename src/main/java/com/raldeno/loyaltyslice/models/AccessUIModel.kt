/*
 * Sealed base for the access UI models, each tied to one layout resource.
 */
package com.raldeno.loyaltyslice.models

sealed class AccessUIModel(val layoutRes: Int)
