/*
 * Holds one process-wide mutable map of FilterParameters keyed by string, shared by every caller.
 */
package com.raldeno.listingslice.plp.repos

import com.raldeno.listingslice.filter.models.FilterParameters

object FilterParameterRepository{

    val map: MutableMap<String, FilterParameters> = HashMap()
}
