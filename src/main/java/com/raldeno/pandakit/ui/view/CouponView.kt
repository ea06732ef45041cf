/*
 * Binds one coupon card from a CouponUiState. The constructor inflates ViewCouponBinding into this
 * LinearLayout. initView then sets text, visibility, colors, gradients and click handlers on the
 * bound children, and may be called again for each new state. Clicks go back to the caller through
 * CouponActions, or open pages through Navigator and DatePickerFragment. Several steps depend on
 * order: texts must be set before gradients are measured, and the unavailable-center-promotion
 * colors must come after the earlier color settings so they win.
 */
package com.raldeno.pandakit.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.colorStateList
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.setImageOrGone
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.databinding.ViewCouponBinding
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.search.navigateToPromotionalPLP
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.uimodel.isPercentOff
import com.raldeno.pandakit.utils.setDebounceClickListener

/**
 * A view layout for displaying a promotional coupon or offer.
 *
 * This view presents various elements like discount, title, description,
 * availability status, and a call-to-action button to claim or use the coupon.
 * It's designed to be used in a list, and its appearance is
 * configured programmatically.
 *
 * @param context The context for the view.
 * @param attributeSet Optional attributes defined in XML.
 */
class CouponView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    /**
     * The binding for the layout.
     */
    val binding = ViewCouponBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The view uses RecyclerView.LayoutParams with full width and wrapped height, so it can be
     * returned directly as a list item without the adapter setting params.
     */
    init {
        orientation = VERTICAL
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * Initializes the coupon view.
     *
     * @param couponUiState The data for the coupon.
     * @param isTnCPopUpHorizontal Determines the orientation of the Terms and Conditions pop-up.
     * @param couponActions Callbacks for user interactions.
     */
    @SuppressLint("UseCompatTextViewDrawableApis")
    fun initView(
        couponUiState: CouponUiState,
        isTnCPopUpHorizontal: Boolean = false,
        couponActions: CouponActions,
    ) {
        // Margins from getPadding are applied to the card container only in list mode; in other
        // modes the container keeps whatever margins it already has. Assigning layoutParams back
        // at the end is what makes the view request a new layout, because editing the object alone
        // does not.
        if (couponUiState.isCouponListMode()) {
            (binding.flCardViewContainer.layoutParams as LayoutParams).apply {
                leftMargin = couponUiState.getPadding().left
                topMargin = couponUiState.getPadding().top
                rightMargin = couponUiState.getPadding().right
                bottomMargin = couponUiState.getPadding().bottom
            }.also {
                binding.flCardViewContainer.layoutParams = it
            }
        }

        // Title
        binding.tvTitle.setTextOrGone(couponUiState.titleLabel)

        // Code
        binding.tvCode.setTextOrGone(couponUiState.codeLabel)
        // When resolveCodeColor returns null, the code keeps its current text color; the same
        // holds for the date tint below.
        couponUiState.resolveCodeColor()?.let(binding.tvCode::setTextColor)

        // Date
        binding.tvDate.setTextOrGone(couponUiState.getBoldedDateLabel())
        couponUiState.resolveTintColor()?.let(binding.tvDate::setTextColor)

        // Status
        binding.ivStatus.setImageOrGone(couponUiState.getStatusIcon()?.let(::drawable))

        // Free Shipping / Coupon Discount
        binding.llFreeShipping.isVisible = couponUiState.shippingOffer
        // Exactly one of the free-shipping block and the discount block is visible, chosen by
        // shippingOffer.
        binding.flCoupon.isVisible = !couponUiState.shippingOffer

        if (!couponUiState.shippingOffer) {
            with(binding.lCouponDiscount) {
                // For percent-off coupons the "off" label shows and the currency symbol hides;
                // otherwise the symbol shows. The next step copies the inverse of tvOff, so it
                // must come after this line.
                tvOff.isVisible = couponUiState.myOfferType.isPercentOff
                tvSymbol.text = LocaleUtil.currentLocale.currencySymbol
                tvDiscount.text = couponUiState.amountLabel
                tvSymbol.isVisible = tvOff.isGone
            }
        } else {
            // The free-shipping block shows the usage count as plain digits, for example maxUsages
            // 3 gives "3".
            binding.tvFreeShippingCount.text = couponUiState.maxUsages.toString()
        }

        // Availability
        binding.tvAvailable.text = couponUiState.styledAvailableLabel

        // A single resolved color tints the shipping icon and texts, all three discount texts and
        // the availability label. A null color leaves all of them as they are.
        couponUiState.resolveBackgroundColor()?.let { color ->
            binding.ivFreeShipping.setColorFilter(color)
            binding.tvFreeShippingMultiple.setTextColor(color)
            binding.tvFreeShippingCount.setTextColor(color)

            with(binding.lCouponDiscount) {
                tvSymbol.setTextColor(color)
                tvDiscount.setTextColor(color)
                tvOff.setTextColor(color)
            }

            binding.tvAvailable.setTextColor(color)
        }

        // If gradient colors exist, each discount text gets a gradient shader measured from its
        // current text, which was set just above. If not, the shader is removed and the view
        // redrawn, so text from a previous gradient bind is drawn plainly.
        couponUiState.getGradientColors()?.let { colors ->
            with(binding.lCouponDiscount) {
                applyGradient(tvDiscount, colors)
                applyGradient(tvSymbol, colors)
                applyGradient(tvOff, colors)
            }
        } ?: with(binding.lCouponDiscount) {
            listOf(tvDiscount, tvSymbol, tvOff).forEach {
                it.paint.shader = null
                it.invalidate()
            }
        }

        // Detail / T&C
        binding.tvDetail.text = couponUiState.detailLabel
        // The detail text is always set, but the link is shown only when a configuration exists.
        binding.tvDetail.isVisible = couponUiState.configuration != null

        // Whole container alpha
        binding.llContainer.alpha = couponUiState.getDisabledAlpha()

        // CTA button
        binding.tvCta.isVisible = couponUiState.isPromotionDetailMode.not()
        // The CTA and its spacer hide together in promotion detail mode. The CTA's text,
        // background and enabled state are updated only when it is shown.
        binding.viewSpace.isVisible = couponUiState.isPromotionDetailMode.not()

        if (!couponUiState.isPromotionDetailMode) {
            binding.tvCta.text = couponUiState.resolveCtaText()
            binding.tvCta.background = couponUiState.getButtonBackground()
            binding.tvCta.setTextColor(couponUiState.getButtonTextColor())
            // The CTA is enabled only when ctaEnabled is true and no shipping discount is already
            // applied.
            binding.tvCta.isEnabled = couponUiState.ctaEnabled && !couponUiState.isShippingApplied()
        }

        // Set click listeners
        binding.tvDetail.setDebounceClickListener {
            // Detail taps are ignored for applied shipping and for unavailable center promotions,
            // even though the link is still visible.
            if (couponUiState.isShippingApplied() || couponUiState.isUnavailableCenterPromotion()) {
                return@setDebounceClickListener
            }
            // Only with a configuration does the tap report onDetailClick and then open the terms
            // page. The page uses the configuration's title and detail text, and its orientation
            // comes from isTnCPopUpHorizontal.
            couponUiState.configuration?.let {
                couponActions.onDetailClick(couponUiState.promotionId)

                Navigator.current.navigate(
                    R.string.page_terms_and_conditions.pageName,
                    TermsAndConditionsFragment.buildParameters(
                        title = it.tcTitle,
                        content = it.tcDetail,
                        isPopUpHorizontal = isTnCPopUpHorizontal,
                    ),
                )
            }
        }

        // This listener is not debounced, unlike the detail link. The action is chosen by
        // resolveCtaType, and unlisted types do nothing.
        binding.tvCta.setOnClickListener {
            when (couponUiState.resolveCtaType()) {
                CouponCTAType.FILL_BIRTHDAY -> {
                    couponActions.onCouponCTAClick(couponUiState)

                    // The picker passes the chosen date to updateBirthday; onCouponCTAClick is
                    // reported before the picker opens.
                    DatePickerFragment
                        .build()
                        .apply { onDateSelected = { couponActions.updateBirthday(it) } }
                        .showPicker()
                }
                CouponCTAType.SUBSCRIBE -> {
                    // Subscribe acts only when subscriptionCode is non-null, and it does not
                    // report onCouponCTAClick.
                    couponUiState.subscriptionCode?.let(couponActions::createBenefitSubscription)
                }
                CouponCTAType.PLP -> {
                    couponActions.onCouponCTAClick(couponUiState)

                    val deeplink = couponUiState.configuration?.deeplink
                    // A null or blank deeplink falls back to the promotional listing, keyed by
                    // promotionId or, if that is null, by id. Otherwise the deeplink is opened as
                    // a URI.
                    if (deeplink.isNullOrBlank()) {
                        navigateToPromotionalPLP(couponUiState.promotionId ?: couponUiState.id)
                    } else {
                        Navigator.openUri(deeplink.toUri())
                    }
                }
                CouponCTAType.CLAIM_REWARD_PACKAGE -> couponActions.onClaimRewardPackage(couponUiState)
                CouponCTAType.CHECKOUT_PROMO -> couponActions.onCouponCTAClick(couponUiState)
                else -> Unit
            }
        }

        binding.ivAccessCouponTag.background = couponUiState.getTagDrawable()
        binding.ivAccessCouponTag.isVisible = couponUiState.isAccessPromo

        // Unavailable center promotions override the title, date, code and detail colors with
        // textColor. This runs after the earlier color steps, so it replaces their values.
        if (couponUiState.isUnavailableCenterPromotion()) {
            listOf(
                binding.tvTitle,
                binding.tvDate,
                binding.tvCode,
                binding.tvDetail,
            ).forEach { it.setTextColor(couponUiState.textColor) }

            // This platform tint call is the one the SuppressLint on initView allows.
            binding.tvDetail.compoundDrawableTintList = colorStateList(R.color.fill4)
        }

        // Test automation identifiers are attached to nine child views, including the discount
        // text and the CTA.
        setupContentDescription(
            binding.ivAccessCouponTag to PandaKitContentDescription.IV_COUPON_ACCESS_TAG,
            binding.tvTitle to PandaKitContentDescription.TV_COUPON_TITLE,
            binding.tvDate to PandaKitContentDescription.TV_COUPON_VALID_PERIOD,
            binding.tvCode to PandaKitContentDescription.TV_COUPON_PROMOCODE,
            binding.tvDetail to PandaKitContentDescription.TV_COUPON_MORE,
            binding.tvAvailable to PandaKitContentDescription.TV_COUPON_THRESHOLD,
            binding.lCouponDiscount.tvDiscount to PandaKitContentDescription.TV_COUPON_DISCOUNT,
            binding.tvCta to PandaKitContentDescription.BTN_COUPON_CTA,
            binding.ivStatus to PandaKitContentDescription.IV_COUPON_STAMP,
        )
    }

    /**
     * The gradient runs from the top-left corner to the text's width and one line height. For
     * example, text 40px wide with a 20px line spans a 40 by 20 box. Colors are spaced evenly
     * because positions are null, and CLAMP repeats the end colors beyond the box.
     */
    fun applyGradient(textView: TextView, colors: IntArray) {
        // Create a LinearGradient shader
        val textPaint = textView.paint
        // Width is measured from the text set at this moment, so the gradient must be applied
        // again after the text changes.
        val width = textPaint.measureText(textView.text.toString())
        val gradient = LinearGradient(
            0f, // x0
            0f, // y0
            width, // x1
            textView.getLineHeight().toFloat(), // y1
            colors,
            null,
            Shader.TileMode.CLAMP,
        )

        // Only the paint's shader is set here; no invalidate is called, unlike the clearing path
        // in initView.
        textPaint.setShader(gradient)
    }
}
