/*
 * Groups menu entries into women, men and kids lists, which are non-null. Each Item pairs an
 * optional name with optional child brands.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenusBrands(
        val women: List<Item>,
        val men:   List<Item>,
        val kids:  List<Item>
) : Cacheable {

        /**
         * The item in a list of Menus Brands.
         */
        @JsonClass(generateAdapter = true)
        data class Item(
                val name:       String?,
                val children:   List<Brand>?
        )
}
