package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The title and text of the fashion concierge tips; both may be null.
 */
data class FCTipsFragmentArgs(
    val title: String? = null,
    val content: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("content", this.content)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FCTipsFragmentArgs {
            bundle.classLoader = FCTipsFragmentArgs::class.java.classLoader
            return FCTipsFragmentArgs(bundle.getString("title"), bundle.getString("content"))
        }
    }
}
