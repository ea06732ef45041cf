/*
 * Gender filter given as ordinals. MAN expands to {MAN, UNISEX} and gives "1,2", while KID gives
 * "3".
 */
package com.raldeno.appservice.models

data class GenderNumberFilter(val gender: GenderType) {
    override fun toString() = gender.genderFilter.joinToString(",") { it.ordinal.toString() }
}
