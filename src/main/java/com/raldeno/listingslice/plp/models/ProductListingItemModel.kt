/*
 * Sealed root of every item kind the product listing shows.
 */
package com.raldeno.listingslice.plp.models

sealed class ProductListingItemModel
