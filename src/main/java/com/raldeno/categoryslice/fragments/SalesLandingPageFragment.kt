/*
 * Shows a two-column grid of sale modules and opens their deep links. A page view model is built
 * from the gender stored in the arguments and from a view model owned by the parent fragment, so
 * the fragment must be hosted inside another fragment before that view model is first used. Lists
 * emitted by the page view model go to the adapter. The adapter calls back into deepLinkNavigate
 * with this fragment as its DeepLinkAction. When scrolling stops, the page view model's loading
 * flag is updated, and that flag drives the back-to-top button.
 */
package com.raldeno.categoryslice.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.adapters.SalesLandingAdapter
import com.raldeno.categoryslice.common.DeepLinkAction
import com.raldeno.categoryslice.databinding.FragmentSalesLandingPageBinding
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.categoryslice.model.SalesLandingUiModel
import com.raldeno.categoryslice.viewmodel.SalesLandingPageViewModel
import com.raldeno.categoryslice.viewmodel.SalesLandingViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.sales.salesPriceTypes
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.shouldShowFastScroller
import com.raldeno.pandakit.utils.toggleBackToTopButton
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class SalesLandingPageFragment : BaseFragment<FragmentSalesLandingPageBinding>(),
    DeepLinkAction {

    companion object {
        private const val KEY_GENDER = "key_gender"
        private const val SPAN_COUNT = 2

        /**
         * Gender is stored as its string form and parsed back in pageParameters.
         */
        fun newInstance(genderType: GenderType): SalesLandingPageFragment {
            val arguments = bundleOf(KEY_GENDER to genderType.toString())
            return SalesLandingPageFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * Kept only while the view exists, so the scroll listener can be removed in onDestroyView.
     */
    private var recyclerView: RecyclerView? = null
    private var isSaleMode: Boolean = false

    /**
     * Created on first access in onViewCreated. Building it also resolves the page, wishlist and
     * promo view models.
     */
    internal val salesLandingAdapter: SalesLandingAdapter by lazy {
        SalesLandingAdapter(
            deepLinkAction = this,
            categoryLayoutManagerState = pageViewModel.savedState,
            wishlistSharedVm = wishlistSharedViewModel,
            promoStyleFlow = promoSharedViewModel.style
        )
    }

    /**
     * Koin calls pageParameters only when the view model is first created, not when the fragment
     * is constructed.
     */
    val pageViewModel by viewModel<SalesLandingPageViewModel>(
        parameters = ::pageParameters
    )

    /**
     * Resolved from the parent fragment's scope. requireParentFragment throws
     * IllegalStateException if there is no parent.
     */
    private val salesLandingViewModel by lazy {
        requireParentFragment().getViewModel<SalesLandingViewModel>()
    }

    private val wishlistSharedViewModel by sharedViewModel<WishlistSharedViewModel>()

    private val promoSharedViewModel by activityViewModel<PromoSharedViewModel>()

    override fun isToolbarVisible(): Boolean = isSaleMode

    /**
     * If the argument is missing, the gender falls back to GenderType.WOMAN. Otherwise the stored
     * string goes through GenderType.parse.
     */
    private fun pageParameters(): ParametersHolder {
        val genderType =
            arguments?.getString(KEY_GENDER)?.let { GenderType.parse(it) } ?: GenderType.WOMAN
        return parametersOf(genderType, salesLandingViewModel)
    }

    // Overridden so that SalesLandingAspect can track page creation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, and stored for use in onViewCreated.
        binding = FragmentSalesLandingPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Removes the listener added in onViewCreated, then drops the reference so it does not
        // outlive the view.
        recyclerView?.clearOnScrollListeners()
        recyclerView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            recyclerView = rvSales.also {
                it.adapter = salesLandingAdapter

                (it.layoutManager as? GridLayoutManager)?.spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        // A recommendation widget takes 1 of the 2 spans, so two of them sit side
                        // by side. Every other item, or a position outside the current list, spans
                        // the full width. The lookup is set only if the layout manager really is a
                        // GridLayoutManager.
                        override fun getSpanSize(position: Int): Int =
                            if (salesLandingAdapter.currentList.getOrNull(position) is SalesLandingRecommendationWidget) 1
                            else SPAN_COUNT
                    }
                it.addItemDecoration(RecommendPaddingItemDecoration())
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Reacts only once scrolling settles, not on every scroll frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            pageViewModel.setLoading(shouldShow = recyclerView.shouldShowFastScroller)
                        }
                    }
                })
            }

            // A click first clears the loading flag, then jumps the list back to the first
            // position.
            backToTopView.toggleBackToTopButton(
                visible = pageViewModel.loading,
                onClick = {
                    pageViewModel.setLoading(false)
                    rvSales.scrollToPosition(0)
                }
            )
        }

        observeResults()
    }

    /**
     * Adds the page gender, the account's sales price types and the title to the URI where needed,
     * then lets Navigator open it.
     */
    override fun deepLinkNavigate(uri: Uri, title: String?, isSale: Boolean) {
        val account = accountRepo
        Navigator.openUri(
            uri.addedParametersIfNeeded(
                genderType = pageViewModel.genderType,
                priceTypes = account.salesPriceTypes,
                title = title
            )
        )
    }

    private fun observeResults() {
        // Observed with the view's lifecycle, so no list is submitted after the view is destroyed.
        // EventObserver is given each emitted list.
        pageViewModel.saleLandingPageEvent.observe(
            viewLifecycleOwner,
            EventObserver<List<SalesLandingUiModel>> {
                salesLandingAdapter.submitList(it)
            })
    }

    /**
     * Only forwards to the analytic hook, whose body is empty.
     */
    fun onModuleClicked(
        clickedUIModel: SalesLandingUiModel,
        clickedPosition: Int,
        isTitle: Boolean
    ) = analytic_onSaleModuleClicked(clickedUIModel, clickedPosition, isTitle)

    // Tracked by SalesLandingAspect
    override fun analytic_onSaleModuleClicked(
        clickedUiModel: SalesLandingUiModel,
        clickedPosition: Int,
        isTitle: Boolean
    ) {
    }

    /**
     * Category clicks do nothing on this page.
     */
    override fun analytic_onCategoryModuleClicked(clickedUIModel: CategoryUIModel, clickedPosition: Int) {
        // No implementation required
    }
}
