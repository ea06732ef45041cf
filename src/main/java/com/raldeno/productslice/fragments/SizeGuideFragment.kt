/*
 * Shows a product's size guide in one RecyclerView that stacks live models, a
 * fitting-and-measurement card and size mappings through a ConcatAdapter. The JSON navigation
 * argument is parsed into a SizeGuideParameter and given to SizeGuideViewModel, whose loading
 * status, content and selection events the fragment observes. Picking a scale opens a scale-select
 * screen, and the chosen index comes back through the activity-shared ScaleSelectedShareViewModel
 * into updateSelectedIndex. All observers use viewLifecycleOwner and are registered in
 * onViewCreated after the adapter is attached.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.SizeGuideParameter
import com.raldeno.productslice.R
import com.raldeno.productslice.adapter.size.FittingAndMeasurementAdapter
import com.raldeno.productslice.adapter.size.LiveModelAdapter
import com.raldeno.productslice.adapter.size.SizeGuideAdapter
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.FragmentSizeGuideBinding
import com.raldeno.productslice.databinding.LayoutSizeGuideEmptyViewBinding
import com.raldeno.productslice.viewmodel.ScaleSelectedShareViewModel
import com.raldeno.productslice.viewmodel.SizeGuideViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SizeGuideFragment : BaseFragment<FragmentSizeGuideBinding>() {
    private val args: SizeGuideFragmentArgs by navArgs()
    private val sizeGuideViewModel by viewModel<SizeGuideViewModel> {
        // The view model is created on first access, so args.params is parsed then and the result
        // of Moshi's nullable fromJson is passed as its constructor parameter.
        parametersOf(moshi.adapter(SizeGuideParameter::class.java).fromJson(args.params))
    }
    /**
     * Koin's sharedViewModel scopes this to the activity, so the scale-select screen and this
     * fragment see the same instance.
     */
    private val scaleSelectedShareViewModel by sharedViewModel<ScaleSelectedShareViewModel>()

    private val liveModelAdapter by lazy { LiveModelAdapter() }
    private val fittingAndMeasurementAdapter by lazy { FittingAndMeasurementAdapter() }
    /**
     * Building this adapter touches sizeGuideViewModel, so it also creates the view model if
     * needed.
     */
    private val sizeGuideAdapter by lazy { SizeGuideAdapter(sizeGuideViewModel) }

    private fun observeContents() {
        sizeGuideViewModel.loadingStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is Result.Loading -> {
                    showLoading(false, status.message)
                    // Hiding the empty view while loading keeps it from showing over a reload.
                    updateEmptyView(shouldShowEmptyView = false)
                }
                else -> {
                    dismissLoading(false)
                    when (status) {
                        is Result.Success -> {
                            // On success, isNoSizeGuides alone decides whether the list or the
                            // empty view is shown.
                            updateEmptyView(sizeGuideViewModel.isNoSizeGuides())
                        }
                        is Result.Failure -> showRetryError(R.id.cl_root_size_guide) {
                            sizeGuideViewModel.reload()
                        }
                        else -> {}
                    }
                }
            }
        }
        // Null values are ignored, so the card keeps its last content; a non-null value becomes a
        // one-item list.
        sizeGuideViewModel.fittingAndMeasurement.observe(viewLifecycleOwner) { value ->
            value?.let { fittingAndMeasurementAdapter.submitList(listOf(value)) }
        }
        sizeGuideViewModel.sizeMappings.observe(viewLifecycleOwner) { value ->
            // Only jump back to the top when the list is filled for the first time
            val needScrollToTop = sizeGuideAdapter.currentList.isEmpty()
            // The commit callback runs after the new list is applied, so the scroll lands on real
            // items; e.g. the first emission into an empty adapter scrolls to 0, later updates
            // keep the user's position.
            sizeGuideAdapter.submitList(value) {
                if (needScrollToTop) {
                    binding.rvSizeGuide.scrollToPosition(0)
                }
            }
        }
    }

    private fun observeEvents() {
        // Each selection event opens the scale-select screen with the offered scales, without
        // animation.
        sizeGuideViewModel.selectionEvents.observe(
            viewLifecycleOwner,
            EventObserver { scales ->
                navigator.navigate(
                    R.id.action_sizeGuideFragment_to_scaleSelectFragment,
                    args = ScaleSelectFragmentArgs(scales).toBundle(),
                    animated = false
                )
            }
        )

        scaleSelectedShareViewModel.sizeGuideSelection.observe(
            viewLifecycleOwner,
            EventObserver {
                // The index chosen on the scale-select screen is sent back to the view model.
                sizeGuideViewModel.updateSelectedIndex(it)
            }
        )
    }

    private fun setupContentDescriptions() {
        this.navToolbar?.setTitleContentDes(ProductDetailContentDescription.TV_NAV_TITLE.value)
        // The empty-view layout is bound from the root so its title can get a content description
        // too.
        setupContentDescription(
            binding.root to ProductDetailContentDescription.PAGE_SIZE_GUIDE,
            LayoutSizeGuideEmptyViewBinding.bind(binding.root)
                .tvEmptyViewTitle to ProductDetailContentDescription.TV_EMPTY_VIEW_TITLE
        )
    }

    /**
     * List and empty view are always set to opposite visibility; the title and hotline are shown
     * or hidden together.
     */
    private fun updateEmptyView(
        shouldShowEmptyView: Boolean
    ) = with(binding) {
        rvSizeGuide.visibility = if (shouldShowEmptyView) View.GONE else View.VISIBLE
        LayoutSizeGuideEmptyViewBinding.bind(root).let {
            it.tvEmptyViewTitle.visibility = if (shouldShowEmptyView) View.VISIBLE else View.GONE
            it.tvHotline.visibility = if (shouldShowEmptyView) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSizeGuideBinding.inflate(inflater, container, false)
        // The binding is stored before super.onCreateView runs, and super's result is returned as
        // the view.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(sizeGuideViewModel.title)
        // Live models are read once from the view model rather than observed.
        liveModelAdapter.submitList(sizeGuideViewModel.liveModels)
        binding.rvSizeGuide.adapter =
            ConcatAdapter(liveModelAdapter, fittingAndMeasurementAdapter, sizeGuideAdapter)
        setupContentDescriptions()

        // Observing starts only after the adapter is attached, so first emissions fill attached
        // adapters.
        observeContents()
        observeEvents()
    }
}
