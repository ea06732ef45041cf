/*
 * Registers the wish-list slice with the module framework. It supplies the Koin module that holds
 * the wish-list view models and maps a WishListFragment to the common name "wishlist". Other
 * fragments, and all URI parsing, go to the ModuleSlice defaults.
 */
package com.raldeno.wishlistslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.wishlistslice.fragments.WishListFragment
import com.raldeno.wishlistslice.viewmodels.wishListViewModelModule
import org.koin.core.module.Module

object WishListSlice : ModuleSlice {

    override val koinModules: Set<Module>
        get() = setOf(wishListViewModelModule)

    override fun parsedUri(uri: Uri, name: String?): Uri {
        return super.parsedUri(uri, name)
    }

    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is WishListFragment -> {
                "wishlist"
            }
            else -> {
                super.findFragmentCommonName(fragment)
            }
        }
    }
}
