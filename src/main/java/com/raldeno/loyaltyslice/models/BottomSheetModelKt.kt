/*
 * Holds a file-private constant naming -1 as the unused resource id.
 */
package com.raldeno.loyaltyslice.models

private const val NOT_USED_RES_ID = -1
