/*
 * Shows promotion details in a Compose bottom sheet sized to 0.6 of the screen height. The
 * navigation argument holds a JSON string, which is decoded once into a PromotionDetailParameter
 * and handed to the Koin-built view model as its creation parameter. The screen draws from that
 * view model's uiState and also gets the promo view model, which is scoped to the activity.
 * Promotion clicks are sent to the analytics aspect together with the decoded product id.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.pandakit.navigations.PromotionDetailParameter
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.ui.compose.PromotionDetailScreen
import com.raldeno.productslice.viewmodel.PromotionDetailViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromotionDetailFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.6) {

    val args: PromotionDetailFragmentArgs by navArgs()

    /**
     * Decoded lazily, on first use, and then cached; the result is null when the JSON text is the
     * literal null.
     */
    val parameter: PromotionDetailParameter? by lazy {
        moshi.adapter(PromotionDetailParameter::class.java).fromJson(args.params)
    }

    /**
     * Created on first access inside setContent, so the parameter is decoded then; the value
     * passed may be null.
     */
    internal val viewModel: PromotionDetailViewModel by viewModel {
        parametersOf(parameter)
    }

    val sharedViewModel: PromoSharedViewModel by activityViewModel()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                // observeAsState starts as null, so nothing is drawn until uiState emits; each
                // later value recomposes the screen.
                viewModel.uiState.observeAsState().value?.let {
                    PromotionDetailScreen(uiState = it, onDetailClick = { promoId, promoCode ->
                        trackPromotionClick(
                            productId = parameter?.productId,
                            promotionId = promoId,
                            promotionCode = promoCode
                        )
                    }, promoVm = sharedViewModel)
                }
            }
        }
    }

    /**
     * The product id may be null when the parameter decoded to null; the ids are passed through
     * unchanged.
     */
    fun trackPromotionClick(productId: String?, promotionId: String?, promotionCode: String?) {
        ProductDetailFragmentAspect.aspectOf().trackPromotionClick(productId, promotionId, promotionCode)
    }
}
