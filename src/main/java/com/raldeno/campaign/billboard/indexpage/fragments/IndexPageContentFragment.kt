/*
 * Shows one gender's item listing inside a parent fragment: the gender is read from the arguments,
 * and a content view model is built from that gender and the parent's view model, whose content
 * LiveData feeds the base listing fragment. Reloading goes to the parent's refresh rather than to
 * the content view model. A scroll listener asks for more items at the bottom of the list and sets
 * the view model's loading flag, which drives the back-to-top button. The listener is attached in
 * onViewCreated and detached in onDestroyView, so it never outlives the RecyclerView it was added
 * to.
 */
package com.raldeno.campaign.billboard.indexpage.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.adapters.ItemListingAdapter
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageContentViewModel
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageViewModel
import com.raldeno.campaign.databinding.FragmentItemListingBinding
import com.raldeno.pandakit.utils.toggleBackToTopButton
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A fragment showing male or female fashion listing
 */
class IndexPageContentFragment : BaseItemListingFragment() {

    /**
     * Resolved from the parent fragment's view model store, so it is the parent's view model
     * rather than one owned by this fragment; requireParentFragment throws if this fragment is not
     * nested in another.
     */
    val parentViewModel: IndexPageViewModel by lazy { requireParentFragment().getViewModel() }
    private val dataSource by lazy { contentViewModel.content }
    private val contentViewModel: IndexPageContentViewModel by viewModel {
        // The parameters are read when the view model is first created, so genderType must already
        // hold the parsed argument by then.
        parametersOf(genderType, parentViewModel)
    }

    override val skeletonDrawableRes = R.drawable.ic_skeleton_index

    override fun getItemListingsLiveData(): LiveData<Result<List<ItemListingUIModel>>> {
        return dataSource
    }

    override fun reloadListing() {
        parentViewModel.refresh()
    }

    var genderType: GenderType = GenderType.WOMAN
    private var recyclerView: RecyclerView? = null

    // Tracking is woven in by IndexPageAspect and ItemListingAspect
    override fun analytic_onPageAction(pageAction: Pair<Int, String>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or key falls back to WOMAN; this runs before super.onCreateView so the
        // gender is set before the base view is built.
        genderType = arguments?.getString(KEY_GENDER)?.let { GenderType.parse(it) } ?: GenderType.WOMAN
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The listener is a fragment field that refers to contentViewModel, so it is removed when
        // the view goes while the fragment may stay alive.
        recyclerView?.removeOnScrollListener(showHideScrollToTopListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvContent.addOnScrollListener(showHideScrollToTopListener)
        binding.rvContent.itemAnimator = null
        recyclerView = binding.rvContent
        super.onViewCreated(view, savedInstanceState)

        binding.backToTopView.toggleBackToTopButton(contentViewModel.loading) {
            contentViewModel.setLoading(false)
            binding.rvContent.smoothScrollToPosition(0)
        }
    }

    /**
     * Show and hide backToTop button depends on the scrolling behavior in the RecyclerView
     * and using limit threshold
     */
    private val showHideScrollToTopListener = object : RecyclerView.OnScrollListener() {
        private val scrollThreshold = 7
        private var lastProductPosition: Int? = null

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) is false once the list cannot scroll further down, that is,
            // at its end.
            if (!recyclerView.canScrollVertically(1)) {
                contentViewModel.loadMore()
            }
            // indexOfFirst gives -1 when no ProductCardItem is in the list yet, so the search
            // repeats on later scrolls until one appears.
            if (lastProductPosition == null || lastProductPosition == -1) {
                (recyclerView.adapter as? ItemListingAdapter)?.currentList?.let { list ->
                    lastProductPosition = list.indexOfFirst { productCard -> productCard is ProductCardItem }
                }
            }
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val lastProductPos = lastProductPosition
                if (lastProductPos != null) {
                    // For example, with the first product at index 2, a last visible position of 9
                    // gives 7, which reaches the threshold and sets true, while 8 gives 6 and sets
                    // false.
                    contentViewModel.setLoading(lastVisibleItemPosition - lastProductPos >= scrollThreshold)
                }
            }
        }
    }

    companion object {
        private const val KEY_GENDER = "genderType"

        fun newInstance(genderType: GenderType): IndexPageContentFragment {
            return IndexPageContentFragment().apply {
                // The gender is stored as its toString form and read back in onCreateView through
                // GenderType.parse.
                arguments = bundleOf(KEY_GENDER to genderType.toString())
            }
        }
    }
}
