/*
 * Shows a checkout screen where the user types, applies or deletes a promo code and can pick one
 * from a list of coupons. Two LiveData streams from the view model drive the UI: one updates the
 * input field and the apply and delete buttons, the other fills the coupon list and reports errors
 * in a message bar. Apply taps and coupon CTA taps both go to the view model, whose completion
 * callback pops this screen. CheckoutPromoCodeAspect is told about onCreate and about the two
 * empty track methods.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setVisibleOrHide
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.analytics.CheckoutPromoCodeAspect
import com.raldeno.checkoutslice.databinding.FragmentPromoCodeBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.models.CouponItem
import com.raldeno.checkoutslice.models.PromoCodeItem
import com.raldeno.checkoutslice.viewmodels.PromoCodeViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponUiState
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoCodeFragment : CheckoutBaseFragment<FragmentPromoCodeBinding>(),
    CouponActions {

    /**
     * Koin resolves this view model lazily on first access, scoped to this fragment.
     */
    val viewModel: PromoCodeViewModel by viewModel()
    /**
     * Lazy, so one adapter exists per fragment instance; passing the fragment as its CouponActions
     * routes coupon CTA taps to onCouponCTAClick.
     */
    val adapter: CouponAdapter by lazy { CouponAdapter(this) }

    /**
     * Read from the view model on every access, not cached.
     */
    val couponCode: String?
        get() = viewModel.getOrderPromoCode()

    val couponId: Int?
        get() = viewModel.getOrderId()

    /**
     * Reads the field's current text on every access; both apply and delete send this value.
     */
    val enteredCode get() = binding.ifPromoCode.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point is built before super.onCreate, so it carries this fragment and the
        // bundle even if the base call throws.
        val joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            // The aspect is notified even when the creation fails
            CheckoutPromoCodeAspect.aspectOf().onCreate(joinPoint)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the view that is returned comes from the
        // base class.
        binding = FragmentPromoCodeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views and listeners are set up before the observers attach, so the first emission finds
        // the adapter and buttons already in place.
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeLiveData()
        hideKeyboardWhenTouchingOutside()
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner so that updates stop when the view is destroyed and resume
        // on a new view, never touching a stale binding.
        viewModel.getPromoCodeItem().observe(viewLifecycleOwner) { result ->
            renderPromoCode(result)
        }
        viewModel.getCouponItems().observe(viewLifecycleOwner) { result ->
            renderCoupons(result)
        }
    }

    override fun onCouponCTAClick(couponUiState: CouponUiState) {
        super.onCouponCTAClick(couponUiState)
        trackCouponCtaClick()
        // The field's text is replaced by whatever the view model returns; navigator.pop runs only
        // if the view model invokes the completion.
        binding.ifPromoCode.text = viewModel.applyPromoCodeIfPresent(
            promoCode = couponUiState.promoCode,
            completion = {
                navigator.pop()
            }
        )
    }

    private fun setupViews() {
        setTitle(localizedString(R.string.checkout_checkout_coupon_code_title))
        val input = binding.ifPromoCode
        input.editText.apply {
            // Turning off suggestions keeps the keyboard from autocorrecting codes as they are
            // typed.
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any edit clears an earlier error or success state on the field.
                    input.setInputState(InputField.InputState.DEFAULT)
                    // For "AB12", isNullOrEmpty is false, so the button is enabled; for "" it is
                    // true, so disabled; a null s yields null, and null != true enables the
                    // button.
                    binding.btnApply.isEnabled = s?.isNullOrEmpty() != true
                }
            })
        }

        binding.btnApply.setOnClickListener {
            // Tracked before the request, so the aspect records the tap whatever the outcome.
            trackApplyClick()
            viewModel.applyPromoCode(enteredCode) {
                navigator.pop()
            }
        }

        binding.btnDelete.setOnClickListener { viewModel.deletePromoCode(enteredCode) }
        binding.rvPromo.adapter = adapter

        navToolbar?.apply {
            setTitleContentDes(CheckoutContentDescription.TV_PROMO_CODE_TITLE.value)
        }
        // Apply and delete share the same content description value.
        setupContentDescription(
            binding.root to CheckoutContentDescription.PAGE_PROMO_CODE,
            binding.ifPromoCode.editText to CheckoutContentDescription.ET_PROMO_CODE,
            binding.btnApply to CheckoutContentDescription.BTN_CTA,
            binding.btnDelete to CheckoutContentDescription.BTN_CTA,
            binding.ifPromoCode.errorMessageView to CheckoutContentDescription.TV_ERROR_MESSAGE
        )
    }

    private fun renderPromoCode(result: Result<PromoCodeItem>) {
        // Loading shows a non-fullscreen loader; every other result dismisses it.
        if (result is Result.Loading) {
            showLoading(isFullScreen = false, msg = result.message)
        } else {
            dismissLoading(false)
        }
        when (result) {
            is Result.Success -> {
                binding.ifPromoCode.apply {
                    text = result.value.code
                    setInputState(result.value.inputState)
                    // Puts the caret at the end of the code; a null code leaves the selection
                    // unchanged.
                    result.value.code?.length?.let { editText.setSelection(it) }
                    // The field is editable only while no promo is applied, so an applied code has
                    // to be deleted before another can be typed.
                    editText.isEnabled = result.value.isAppliedPromoEmpty
                    setupContentDescription(
                        editText to result.value.contentDescription,
                        trailingImageView to CheckoutContentDescription.IV_SUCCESS_ICON
                    )
                }
                // Apply is shown only while the applied promo is blank, and delete only while a
                // code is applied.
                binding.btnApply.run { setVisibleOrHide(result.value.isAppliedPromoBlank) }
                binding.btnDelete.run { setVisibleOrHide(result.value.hasAppliedPromoCode) }
            }
            is Result.Failure -> {
                binding.ifPromoCode.apply {
                    // On failure the typed text stays and only the field's state and error message
                    // change.
                    setInputState(
                        inputState = InputField.InputState.ERROR,
                        errorMsg = result.message
                    )
                    trailingImageView.setContentDesc(CheckoutContentDescription.IV_ERROR_ICON.value)
                }
            }
            else -> Unit
        }
    }

    private fun renderCoupons(result: Result<List<CouponItem>>) {
        if (result is Result.Loading) {
            showLoading(isFullScreen = false, msg = result.message)
        } else {
            dismissLoading(false)
        }
        when (result) {
            is Result.Success -> adapter.submitItems(result.value)
            is Result.Failure -> showMessageBar(result.message)
            else -> Unit
        }
        // Runs after every emission, Loading included, and reads the view model's state rather
        // than this result.
        binding.grpCoupons.setVisibleOrHide(viewModel.hasCouponItems())
    }

    // Tracked by CheckoutPromoCodeAspect
    fun trackCouponCtaClick() = Unit

    // Tracked by CheckoutPromoCodeAspect
    fun trackApplyClick() = Unit

    companion object {
        // Static join point describing the execution of onCreate(Bundle)
        private val onCreateStaticPart: JoinPoint.StaticPart =
            Factory("PromoCodeFragment.kt", PromoCodeFragment::class.java).let { factory ->
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onCreate",
                        "com.raldeno.checkoutslice.fragments.PromoCodeFragment",
                        "android.os.Bundle",
                        "savedInstanceState",
                        "",
                        "void"
                    ),
                    150
                )
            }
    }
}
