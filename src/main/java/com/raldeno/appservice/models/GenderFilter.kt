/*
 * Set of genders. Its text form joins each gender's lowercase display name with commas, so
 * GenderFilter(MAN, UNISEX) gives "men,unisex".
 */
package com.raldeno.appservice.models

data class GenderFilter(val genders: Set<GenderType>) {
    /**
     * Duplicate arguments are merged by toSet.
     */
    constructor(vararg genderArgs: GenderType) : this(genderArgs.toSet())

    override fun toString() = genders.joinToString(",") { it.toString() }
}
