/*
 * Holds the relative path templates used by the product service, where Retrofit fills each {id}
 * from the matching @Path argument.
 */
@file:JvmName("ProductServiceKt")

package com.raldeno.appservice.product

const val PRODUCT_DETAIL_PATH = "v1/products/{id}"

const val PRODUCT_FITTING_PATH = "v1/products/{id}/fittings"

const val PRODUCT_MEASUREMENTS_PATH = "v1/products/{id}/variants-measurements"

const val PRODUCT_SIZE_GUIDE_PATH = "v1/products/{id}/size-guides"

const val PRODUCT_OUTFITS_PATH = "v2/products/{id}/outfits"

const val BATCH_PRODUCTS_PATH = "v1/batch/products"
