/*
 * Sealed root for growth detail UI models, so its subclasses must sit in this package and module.
 */
package com.raldeno.loyaltyslice.models

sealed class GrowthDetailUIModel
