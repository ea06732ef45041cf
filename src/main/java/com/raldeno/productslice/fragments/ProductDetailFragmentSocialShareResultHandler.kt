/*
 * Reacts to the result of preparing a product poster for sharing. Loading shows the loading
 * indicator and other states dismiss it. Failure shows a warning toast. Success first shows the
 * poster preview from the poster view model's cached uri, then opens the social-share page. The
 * share parameter it passes is serialized to JSON.
 */
package com.raldeno.productslice.fragments

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.moshi
import com.raldeno.productslice.R

class ProductDetailFragmentSocialShareResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val visible: Boolean,
    private val productFragment: ProductDetailFragment
) : (Result<out Unit>) -> Unit {

    fun handleSocialShareResult(result: Result<out Unit>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(visible, result.message)
        } else {
            baseFragment.dismissLoading(visible)
        }
        if (result is Result.Failure) {
            productFragment.showToast(
                message = result.message,
                iconRes = R.drawable.ic_warning
            )
        } else if (result is Result.Success) {
            // The preview's root is made visible before the image loads, so the container appears
            // while Glide fetches the poster.
            with(productFragment.binding.posterPreview) {
                root.visibility = View.VISIBLE
                // Disk and memory caching are both turned off, so the image at posterCacheUri is
                // read anew on each load. A file rewritten at the same uri is not served stale.
                Glide.with(productFragment.requireContext())
                    .load(productFragment.posterViewModel.posterCacheUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivPoster)
            }
            // The share parameter is built by the poster view model after the poster is ready, and
            // the result value itself is not used.
            val shareParameter =
                productFragment.posterViewModel.createSocialShareParameter()
            // Navigation arguments are a one-entry map keyed by the parameter's name, with the
            // whole parameter encoded as a JSON string by the moshi adapter.
            productFragment.navigator.navigate(
                getPageName(R.string.page_social_share),
                mapOf(
                    shareParameter.name to moshi.adapter(SocialShareParameter::class.java).toJson(shareParameter)
                )
            )
        }
    }

    override fun invoke(result: Result<out Unit>) {
        handleSocialShareResult(result)
    }
}
