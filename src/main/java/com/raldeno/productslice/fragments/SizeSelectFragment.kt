/*
 * Shows a bottom sheet where the user picks a size variant of a product, then saves it, adds it to
 * the bag or goes to checkout. The sheet decodes its JSON parameters from the navigation arguments
 * and hands them to SizeSelectViewModel. On view creation it registers a landing-page URI, then
 * binds each uiState emission to plain views and two Compose hosts. Size picks write into the view
 * model, and bottom-button clicks are turned into one-shot events on the shared view model. The
 * landing page "size_selector" is registered when the view is created and removed on every exit
 * path. Checkout hand-off waits until onDestroy through viewModel.onDone.
 */
package com.raldeno.productslice.fragments

import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appkit.ui.utils.addStrikeThru
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrInvisible
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.utils.clickSpan
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.SizeSelectNotice
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.CTAType
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.setDebounceClickListener
import com.raldeno.pandakit.utils.showPreOrderTnC
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.SizeSelectorContentDescription
import com.raldeno.productslice.databinding.FragmentSizeSelectBinding
import com.raldeno.productslice.model.getNoticeText
import com.raldeno.productslice.ui.compose.SizeLabelsView
import com.raldeno.productslice.ui.compose.SizeSelectorScreen
import com.raldeno.productslice.viewmodel.SizeSelectViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Passes 0.8 to the base class as screenHeightPercent.
 */
internal class SizeSelectFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.8) {

    private val args: SizeSelectFragmentArgs by navArgs()

    /**
     * Decoded lazily from the args.params JSON and may be null, so every later read goes through
     * the safe-call operator.
     */
    private val parameter: SizeSelectParameter? by lazy {
        moshi.adapter(SizeSelectParameter::class.java).fromJson(args.params)
    }

    /**
     * Koin receives the decoded parameter, so the first access of viewModel also triggers the JSON
     * decoding.
     */
    private val viewModel by viewModel<SizeSelectViewModel> { parametersOf(parameter) }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens observing it
     * receive the events posted here.
     */
    private val sharedViewModel by sharedViewModel<SizeSelectedShareViewModel>()
    private val promoViewModel by activityViewModel<PromoSharedViewModel>()

    /**
     * Assigned in createContentView and read from onViewCreated onward.
     */
    private var binding by viewLifecycle<FragmentSizeSelectBinding>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the activity's layoutInflater rather than the inflater passed in.
        binding = FragmentSizeSelectBinding.inflate(requireActivity().layoutInflater, container, false)
        return binding.root
    }

    @Suppress("UNUSED")
    // Called by compose view
    fun onClickBottomCTA(type: CTAType) {
        // SAVE_SIZE, ATB, BUY_NOW and PRE_ORDER all show the same "select a size" toast when
        // nothing is selected, and then do nothing else.
        when (type) {
            CTAType.SAVE_SIZE -> {
                val selectVariant = viewModel.findSelectedVariant()
                if (selectVariant == null) {
                    showToast(localizedString(R.string.pandakit_size_selector_size_select))
                } else {
                    // The chosen variant is posted as an Event before the landing page is removed
                    // and the sheet is dismissed.
                    sharedViewModel.dismissVariant.value = Event(selectVariant)
                    removeLandingPage()
                    dismiss()
                }
            }
            CTAType.ATB -> {
                val selectVariant = viewModel.findSelectedVariant()
                if (selectVariant == null) {
                    showToast(localizedString(R.string.pandakit_size_selector_size_select))
                } else {
                    // Add-to-bag does not dismiss here; dismissal comes from the addedVariant
                    // observer in initViews. sendDismissEvent is false only for the WISHLIST
                    // style, and a null parameter yields true.
                    sharedViewModel.addVariantToBag(selectVariant, sendDismissEvent = parameter?.buttonStyle != BottomButtonsStyle.WISHLIST)
                }
            }
            CTAType.BUY_NOW,
            CTAType.PRE_ORDER,
            -> {
                val checkoutItem = viewModel.buildCheckoutItem()
                if (checkoutItem == null) {
                    showToast(localizedString(R.string.pandakit_size_selector_size_select))
                } else {
                    val item = checkoutItem
                    // Posting the checkout item is deferred to onDestroy, so the receiver acts
                    // only after this sheet is gone. The item is captured in a local val for the
                    // closure.
                    viewModel.onDone = {
                        sharedViewModel.checkoutItem.value = Event(item)
                    }
                    removeLandingPage()
                    dismiss()
                }
            }
            else -> {}
        }
    }

    fun onNoticeSelected(noticeType: SizeSelectNotice.Type) {
        when (noticeType) {
            // CATEGORY and FASHION_CONCIERGE go through Navigator.current, while the other notice
            // types use this fragment's navigator.
            SizeSelectNotice.Type.CATEGORY -> Navigator.current.openPolicy(PolicyType.RETURN_POLICY)
            SizeSelectNotice.Type.FINAL_SALE -> openReturnsRefundsPolicy()
            SizeSelectNotice.Type.FASHION_CONCIERGE -> Navigator.current.navigate(R.id.fashionConciergeFragment, NavMode.PRESENT)
            SizeSelectNotice.Type.PRE_ORDER -> onShowPreOrder()
            SizeSelectNotice.Type.PRICE_DIFF -> navigator.navigate(R.id.action_sizeSelectFragment_to_sizeSelectPriceRationaleFragment)
            else -> {}
        }
    }

    private fun openReturnsRefundsPolicy() {
        navigator.openPolicy(PolicyType.RETURNS_REFUNDS)
    }

    private fun onSelectSizeVariant(variant: MerchantSizeVariant) {
        // The selection is stored as the variant's size description string, not as the variant
        // object.
        viewModel.selectedSize.value = variant.sizeVariant.sizeDescription
    }

    private fun onShowPreOrder() {
        navigator.showPreOrderTnC()
    }

    /**
     * Pairs each view with its automation content-description constant. It runs again on every
     * uiState emission.
     */
    private fun setupContentDescriptions(binding: FragmentSizeSelectBinding) {
        setupContentDescription(
            binding.ivProduct to SizeSelectorContentDescription.IV_SIZE_SELECTOR_PRODUCT,
            binding.tvPrice to SizeSelectorContentDescription.TV_SIZE_SELECTOR_PRODUCT_PRICE,
            binding.tvFullPrice to SizeSelectorContentDescription.TV_SIZE_SELECTOR_PRODUCT_WITHOUT_DISCOUNT_PRICE,
            binding.composeLabels to SizeSelectorContentDescription.TV_SIZE_SELECTOR_PRODUCT_PROMOTION,
            binding.tvLowInventory to SizeSelectorContentDescription.TV_SIZE_SELECTOR_PRODUCT_STOCK_STATE,
            binding.ivClose to SizeSelectorContentDescription.BTN_SIZE_SELECTOR_PRODUCT_CLOSE,
            binding.ivExtraNotice to SizeSelectorContentDescription.IV_SIZE_SELECTOR_INFO_CAUTION,
            binding.tvExtraNotice to SizeSelectorContentDescription.TV_SIZE_SELECTOR_INFO_CAUTION,
            binding.tvScaleDescription to SizeSelectorContentDescription.TV_SIZE_SELECTOR_INFO_LOCATION,
            binding.tvGoToSizeGuide to SizeSelectorContentDescription.TV_SIZE_SELECTOR_INFO_SIZE_CHART,
        )
    }

    fun initViews() {
        // After a bag add, pops this screen, clears the landing page, then republishes the added
        // variant as selectedVariant.
        sharedViewModel.addedVariant.observe(viewLifecycleOwner, EventObserver {
            navigator.pop()
            removeLandingPage()

            sharedViewModel.selectedVariant.value = Event(it)
        })
        // Cancelling the dialog also clears the landing page, so the sheet never leaves its
        // registration behind.
        dialog?.setOnCancelListener { removeLandingPage() }

        // Without LinkMovementMethod the clickable span set on tvGoToSizeGuide would not receive
        // taps.
        binding.tvGoToSizeGuide.movementMethod = LinkMovementMethod.getInstance()

        binding.ivClose.setOnClickListener {
            removeLandingPage()

            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs the pending hand-off once and then clears it so it cannot fire again. Only BUY_NOW
        // and PRE_ORDER set it.
        if (viewModel.onDone != null) {
            viewModel.onDone?.invoke()
            viewModel.onDone = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Register this sheet as a landing page, carrying its parameters in the page URI
        val landingPageUri = parameter?.let {
            val format = localizedString(R.string.page_size_select)
            val parameterJson = Uri.encode(
                moshi.adapter(SizeSelectParameter::class.java).toJson(it)
            )
            Uri.parse(format.replace("{params}", parameterJson))
        } ?: Uri.parse(localizedString(R.string.page_size_select)).buildUpon().clearQuery().build()
        // Uses the same key that removeLandingPage removes.
        LandingPage.putLandingPage("size_selector", landingPageUri)

        initViews()

        // Each emission rebinds everything, including both Compose contents and the click
        // listeners.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            val noticeType = state.noticeBarInfo?.type

            with(binding) {
                ivProduct.load(state.coverUrl)
                tvPrice.setTextOrInvisible(state.displayPrice)
                tvPrice.setTextColor(colorInt(state.displayPriceColor))
                tvFullPrice.setTextOrInvisible(state.strikeThruPrice)
                // The strike-through price shows only for discounted states.
                tvFullPrice.isVisible = state.isPriceDiscounted
                tvFullPrice.addStrikeThru()

                composeLabels.setContent {
                    val styleState = promoViewModel.style.collectAsStateWithLifecycle()
                    // Keyed on the state holder, so the lambda is kept across recompositions and
                    // reads the current promo style each time it is called.
                    val styleProvider = remember(styleState) { { styleState.value } }
                    SizeLabelsView(
                        uiState = state,
                        promoStyle = styleProvider,
                        onClickLabel = {
                            navigator.navigate(
                                getPageName(R.string.page_terms_and_conditions),
                                TermsAndConditionsFragment.buildParameters(it.title, it.description, 0.8f, true),
                            )
                        }
                    )
                }

                // The notice bar shows only when a notice type exists, and its listener, text and
                // icon are set only in that case.
                llExtraNotice.isVisible = noticeType != null
                if (noticeType != null) {
                    llExtraNotice.setDebounceClickListener {
                        onNoticeSelected(noticeType)
                    }
                    tvExtraNotice.text = state.noticeBarInfo.getNoticeText()
                    ivExtraNotice.setImageResource(noticeType.icon)
                }
                // isInvisible hides the low-stock text but keeps its layout space.
                tvLowInventory.isInvisible = !state.isOneLeft
                tvScaleDescription.setTextOrInvisible(state.scaleDescription)
                // The size-guide link navigates only when the parameter carries a sizeGuide;
                // otherwise tapping it does nothing.
                tvGoToSizeGuide.text = localizedString(state.sizeGuideTextRes).clickSpan({
                    parameter?.sizeGuide?.let { sizeGuide ->
                        navigator.navigate(getPageName(R.string.page_size_guide), sizeGuide)
                    }
                })

                composeSizeSelector.setContent {
                    SizeSelectorScreen(
                        vm = viewModel,
                        uiState = state,
                        onSelectSize = ::onSelectSizeVariant,
                        onClickBIS = {
                            parameter?.backInStock?.let { backInStock ->
                                navigator.navigate(getPageName(R.string.page_back_in_stock), backInStock)
                            }
                        },
                        onClickBottomCTAs = ::onClickBottomCTA,
                    )
                }

                setupContentDescriptions(binding)
            }
        }
    }

    private fun removeLandingPage() {
        // Called from every exit path: close, cancel, save, checkout and a completed bag add.
        LandingPage.removeLandingPage("size_selector")
    }
}
