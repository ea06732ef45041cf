/*
 * Shows a bottom-sheet popup of recommended items, built with Compose from a JSON string passed as
 * a navigation argument. That string is parsed once, lazily, into an ATBRecommendationParameter,
 * which feeds the UI state, the landing-page URI and impression tracking. Once the view is
 * created, the popup registers itself under the "atb_recommendation" landing-page key. The close
 * action, a dialog cancel and the bag action all call onClose, which removes that key and reports
 * the exit. Item and bag clicks are reported to ProductDetailFragmentAspect before navigating.
 */
package com.raldeno.productslice.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.size.ATBRecommendationItem
import com.raldeno.pandakit.size.ATBRecommendationParameter
import com.raldeno.pandakit.utils.popToRootAndGoto
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.ATBRecommendationCloseType
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.model.ATBRecommendationUiState
import com.raldeno.productslice.ui.compose.ATBRecommendationView

class ATBRecommendationFragment :
    BaseBottomSheetDialogFragment(R.style.PopupAnimation, screenHeightPercent = 0.8) {
    private val args by navArgs<ATBRecommendationFragmentArgs>()
    /**
     * Parsed on first access. If the adapter returns null, for example for the JSON literal null,
     * every use below falls back through ?. to an empty list and no recorded impressions.
     */
    private val parameter by lazy {
        val params = args.params
        moshi.adapter(ATBRecommendationParameter::class.java).fromJson(params)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            ATBRecommendationView(
                uiState = ATBRecommendationUiState(
                    parameter?.list.orEmpty()
                ),
                closeAction = { closeType ->
                    onClose(closeType)
                    dismissAllowingStateLoss()
                },
                itemClickAction = { item, position ->
                    trackItemClick(item, position)
                    this@ATBRecommendationFragment.navigator.navigate(
                        getPageName(R.string.page_product_detail),
                        ProductDetailParameter(
                            productId = item.productId
                        )
                    )
                },
                openBagAction = {
                    onClose()
                    trackBagClick()
                    this@ATBRecommendationFragment.navigator.popToRootAndGoto(NavItemName.BAG)
                }
            )
        }
        // This runs while the ComposeView is being built. The ?. chain skips it when no dialog or
        // window exists.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
    }

    fun initViews() {
        // A back press or outside tap cancels the dialog. The listener only clears the landing
        // page and reports an exit with a null close type.
        dialog?.setOnCancelListener {
            onClose()
        }
    }

    /**
     * Registers this popup as a landing page, with the parameter encoded into the page URI.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With a parameter, it is serialized back to JSON, percent-encoded with Uri.encode and
        // substituted for {params} in the page template. Without one, the template URI is used
        // with its query removed.
        LandingPage.putLandingPage(
            "atb_recommendation",
            parameter?.let {
                localizedString(R.string.page_atb_recommendation)
                    .replace(
                        oldValue = "{params}",
                        newValue = Uri.encode(
                            moshi
                                .adapter(ATBRecommendationParameter::class.java)
                                .toJson(it)
                        )
                    ).toUri()
            } ?: localizedString(R.string.page_atb_recommendation).toUri()
                .buildUpon().clearQuery().build()
        )
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to the popup records the list again.
        parameter?.list?.let {
            trackItemsShown(it)
        }
    }

    /**
     * The finally block sends the collected impressions even if super.onStop throws.
     */
    override fun onStop() = try {
        super.onStop()
    } finally {
        ProductDetailFragmentAspect.aspectOf().trackAtbRecommendationImpressions()
    }

    /**
     * The try/finally still reports the exit if removing the landing page throws. The type
     * defaults to null for cancels and the bag action.
     */
    internal fun onClose(type: ATBRecommendationCloseType? = null) = try {
        LandingPage.removeLandingPage("atb_recommendation")
    } finally {
        ProductDetailFragmentAspect.aspectOf().trackAtbPopupExit(type)
    }

    fun trackItemsShown(list: List<ATBRecommendationItem>) {
        ProductDetailFragmentAspect.aspectOf().recordAtbImpressionItems(list)
    }

    fun trackItemClick(
        item: ATBRecommendationItem,
        position: Int
    ) {
        ProductDetailFragmentAspect.aspectOf().onAtbRecommendationClicked(
            item = item,
            position = position
        )
    }

    fun trackBagClick() {
        ProductDetailFragmentAspect.aspectOf().onAtbViewBagClicked()
    }
}
