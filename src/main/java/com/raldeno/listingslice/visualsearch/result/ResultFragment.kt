/*
 * Shows a visual search result: a preview image with tappable areas above a bottom sheet listing
 * the products for the selected area. The sheet's slide offset sets the image mask alpha through
 * the view model, and its expanded or collapsed state sets the view model's visible flag, which
 * shows or hides the search guide. Both Compose hosts collect the same areaProductsFlow, so the
 * image highlight and the product list follow one selected area. Wishlist taps go to the
 * activity-scoped wishlist view model.
 */
package com.raldeno.listingslice.visualsearch.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.listingslice.databinding.FragmentVisualSearchResultBinding
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.roundToInt

internal class ResultFragment : BaseFragment<FragmentVisualSearchResultBinding>() {

    /**
     * Created lazily, so navArgs is only read on first access, once the fragment has its
     * arguments.
     */
    val viewModel: ResultViewModel by viewModel { parametersOf(navArgs.searchResult) }

    private val navArgs: ResultFragmentArgs by navArgs()

    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()

    /**
     * Holds the last state reported by the sheet callback. It lives on the fragment rather than
     * the view, so a recreated view restores it.
     */
    @BottomSheetBehavior.State
    private var bottomSheetState: Int = STATE_COLLAPSED

    private var backEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edgeToEdgeDisplay(PresentationStyle(true, "light"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVisualSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(BottomSheetBehavior.from(bottomView)) {
                // The peek height is the sum of the two dp constants, converted to pixels and
                // rounded, so the collapsed sheet shows exactly that much.
                peekHeight = (BOTTOM_MIN_HEIGHT + PREVIEW_HEIGHT).value.dp2px.roundToInt()
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        onBottomSheetStateChanged(newState)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // slideOffset runs from 0 when collapsed to 1 when expanded, so the mask
                        // fades in as the sheet is pulled up.
                        viewModel.setAlpha(alpha = slideOffset)
                    }
                })
                state = bottomSheetState
                // onSlide is not called for the restored state, so the alpha is set to the
                // matching end value here.
                viewModel.setAlpha(if (bottomSheetState == STATE_COLLAPSED) 0f else 1f)
            }

            // Leaves window insets unconsumed so other views in the edge-to-edge layout still
            // receive them.
            guideView.consumeWindowInsets = false
            guideView.setContent {
                SearchGuideView(visible = viewModel.visible.value)
            }

            imageView.consumeWindowInsets = false
            imageView.setContentWithLocalScrollPosition(containerDimensions) {
                // Until the flow emits, this starts with an empty area id and an empty product
                // list.
                val areaProducts by viewModel.areaProductsFlow.collectAsStateWithLifecycle(
                    initialValue = "" to mutableStateOf(emptyList())
                )

                ResultImageScreen(
                    objectInfo = viewModel.rectAreas,
                    selectedArea = areaProducts.first,
                    maskAlpha = viewModel.alpha,
                    bitmap = viewModel.previewBitmap,
                    onClickClose = ::onNavigateBack,
                    onClickTag = viewModel::onSelectedAreaChanged
                )
            }

            bottomView.setContentWithLocalScrollPosition(containerDimensions) {
                // Keyed on Unit, so it runs when this content first enters composition.
                // showExpandBottom's own flag stops repeat expansions.
                LaunchedEffect(Unit) {
                    showExpandBottom()
                }

                val areaProducts by viewModel.areaProductsFlow.collectAsStateWithLifecycle(
                    initialValue = "" to mutableStateOf(emptyList())
                )

                ResultProductsScreen(
                    selectedArea = areaProducts.first,
                    products = areaProducts.second.value,
                    resultBitmaps = viewModel.areaBitmapsFlow,
                    wishListFlow = wishlistViewModel.wishListProductIds,
                    onClickProductCard = viewModel::onProductClick,
                    onClickWishListBtn = { productId, merchantId, isFavorite, price ->
                        wishlistViewModel.updateWishList(productId, merchantId, isFavorite, price)
                    },
                    onClickArea = viewModel::onSelectedAreaChanged,
                    onRetryArea = viewModel::resetArea,
                    onClickClose = {
                        if (bottomSheetState == STATE_EXPANDED
                            && viewModel.visible.value == false
                        ) {
                            // Navigates back only when the sheet is expanded and visible is
                            // exactly false. A null value does not count.
                            onNavigateBack()
                        }
                    }
                )
            }
        }
    }

    /**
     * Toolbar visibility follows backEnabled, which starts false.
     */
    override fun isToolbarVisible(): Boolean = backEnabled

    private fun onBottomSheetStateChanged(@BottomSheetBehavior.State newState: Int) {
        bottomSheetState = newState
        // Both null and true let updates through. Once visible becomes false, later sheet moves
        // leave it unchanged. Dragging and settling states are ignored.
        if (viewModel.visible.value != false) {
            when (newState) {
                STATE_EXPANDED -> {
                    viewModel.setVisible(show = true)
                }

                STATE_COLLAPSED -> {
                    viewModel.setVisible(show = false)
                }
            }
        }
    }

    // Expands the bottom sheet once, shortly after the first display.
    private suspend fun showExpandBottom() {
        // Clearing the flag on the nav-args object stops a re-entered composition from expanding
        // the sheet again.
        if (navArgs.searchResult.showExpand) {
            navArgs.searchResult.showExpand = false
            // Waits 300 ms, so the collapsed peek is shown before the sheet expands.
            delay(300L)
            with(binding) {
                // Setting the state fires onStateChanged, which sets visible to true unless
                // visible is already false.
                BottomSheetBehavior.from(bottomView).state = STATE_EXPANDED
            }
        }
    }
}
