package com.raldeno.discoveryslice.listing

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the content listing: a category or tag name, the listing type's lowercase name and
 * the category id; each may be absent.
 */
data class ContentListingFragmentArgs(
    val name: String? = null,
    val type: String? = null,
    val categoryId: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("name", this.name)
        result.putString("type", this.type)
        result.putString("categoryId", this.categoryId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentListingFragmentArgs {
            bundle.setClassLoader(ContentListingFragmentArgs::class.java.classLoader)
            return ContentListingFragmentArgs(bundle.getString("name"), bundle.getString("type"), bundle.getString("categoryId"))
        }
    }
}
