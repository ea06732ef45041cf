/*
 * Default page size for credit movement requests.
 */
package com.raldeno.accountslice.repos

internal const val CREDIT_MOVEMENTS_PAGE_SIZE = 60
