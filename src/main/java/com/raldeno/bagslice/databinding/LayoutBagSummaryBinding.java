package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.bagslice.R;

/**
 * A view binding class for the layout R.layout.layout_bag_summary.
 */
public final class LayoutBagSummaryBinding implements ViewBinding {

    /** A button for checkout. */
    @NonNull
    public final Button btnCheckout;

    /** A container for the checkout button. */
    @NonNull
    public final FrameLayout btnCheckoutContainer;

    /** A checkbox for the all selected condition. */
    @NonNull
    public final CheckBox chkSelectedAll;

    /** A container for detail information. */
    @NonNull
    public final ConstraintLayout clDetailContainer;

    /** A constraint layout for all selected condition. */
    @NonNull
    public final ConstraintLayout clSelectedAllContainer;

    /** A constraint layout for tip container. */
    @NonNull
    public final ConstraintLayout clTipContainer;

    /** A group of detail information. */
    @NonNull
    public final Group groupDetail;

    /** An image view for promotion detail indicator. */
    @NonNull
    public final ImageView ivPromotionDetailIndicator;

    /** An image view for shipping information. */
    @NonNull
    public final ImageView ivShippingInfo;

    /** A text view for display discounted price. */
    @NonNull
    public final TextView tvDiscountedPrice;

    /** A text view for display grand total value. */
    @NonNull
    public final TextView tvGrandTotal;

    /** A text view for display grand total value with default currency. */
    @NonNull
    public final TextView tvGrandTotalDefaultCurrency;

    /** A text for displaying promotion detail. */
    @NonNull
    public final TextView tvPromotionDetail;

    /** A text for display all selected condition text. */
    @NonNull
    public final TextView tvSelectedAllText;

    /** A text view for display tax amount information. */
    @NonNull
    public final TextView tvTaxInfo;

    /** The root view of this binding. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Constructs a {@link LayoutBagSummaryBinding}.
     * 
     * @param rootLayout The root view of this binding.
     * @param btnCheckout A button for checkout.
     * @param btnCheckoutContainer A container for the checkout button.
     * @param chkSelectedAll A checkbox for the all selected condition.
     * @param clDetailContainer A container for detail information.
     * @param clSelectedAllContainer A constraint layout for all selected condition.
     * @param clTipContainer A constraint layout for tip container.
     * @param groupDetail A group of detail information.
     * @param ivPromotionDetailIndicator An image view for promotion detail indicator.
     * @param ivShippingInfo An image view for shipping information.
     * @param tvDiscountedPrice A text view for display discounted price.
     * @param tvGrandTotal A text view for display grand total value.
     * @param tvGrandTotalDefaultCurrency A text view for display grand total value with default currency.
     * @param tvPromotionDetail A text for displaying promotion detail.
     * @param tvSelectedAllText A text for display all selected condition text.
     * @param tvTaxInfo A text view for display tax amount information.
     */
    public LayoutBagSummaryBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button btnCheckout,
            @NonNull FrameLayout btnCheckoutContainer, @NonNull CheckBox chkSelectedAll,
            @NonNull ConstraintLayout clDetailContainer,
            @NonNull ConstraintLayout clSelectedAllContainer,
            @NonNull ConstraintLayout clTipContainer, @NonNull Group groupDetail,
            @NonNull ImageView ivPromotionDetailIndicator, @NonNull ImageView ivShippingInfo,
            @NonNull TextView tvDiscountedPrice, @NonNull TextView tvGrandTotal,
            @NonNull TextView tvGrandTotalDefaultCurrency, @NonNull TextView tvPromotionDetail,
            @NonNull TextView tvSelectedAllText, @NonNull TextView tvTaxInfo) {
        // All fifteen child views are required and non-null; no field in this binding is optional,
        // so a layout without any of them cannot be bound at all.
        this.rootLayout = rootLayout;
        this.btnCheckout = btnCheckout;
        this.btnCheckoutContainer = btnCheckoutContainer;
        this.chkSelectedAll = chkSelectedAll;
        this.clDetailContainer = clDetailContainer;
        this.clSelectedAllContainer = clSelectedAllContainer;
        this.clTipContainer = clTipContainer;
        this.groupDetail = groupDetail;
        this.ivPromotionDetailIndicator = ivPromotionDetailIndicator;
        this.ivShippingInfo = ivShippingInfo;
        this.tvDiscountedPrice = tvDiscountedPrice;
        this.tvGrandTotal = tvGrandTotal;
        this.tvGrandTotalDefaultCurrency = tvGrandTotalDefaultCurrency;
        this.tvPromotionDetail = tvPromotionDetail;
        this.tvSelectedAllText = tvSelectedAllText;
        this.tvTaxInfo = tvTaxInfo;
    }

    /**
     * Returns the rootView passed to bind(), typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutBagSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached and added with addView only when attachToParent is true; true
     * with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static LayoutBagSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_bag_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also called when FragmentBagBinding binds its included summary view, so a failure here
     * surfaces while binding the whole bag layout and names the ID missing in the summary.
     */
    @NonNull
    public static LayoutBagSummaryBinding bind(@NonNull View rootView) {
        // id holds the ID of the view being looked up, so a break leaves it set to the first
        // missing one.
        int id;
        missingId: {
            // Lookups run in field order, not layout order, so when several views are missing the
            // first one in this sequence is reported.
            id = R.id.btn_checkout;
            Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckout == null) {
                break missingId;
            }

            id = R.id.btn_checkout_container;
            FrameLayout btnCheckoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckoutContainer == null) {
                break missingId;
            }

            id = R.id.chk_selected_all;
            CheckBox chkSelectedAll = ViewBindings.findChildViewById(rootView, id);
            if (chkSelectedAll == null) {
                break missingId;
            }

            id = R.id.cl_detail_container;
            ConstraintLayout clDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (clDetailContainer == null) {
                break missingId;
            }

            id = R.id.cl_selected_all_container;
            ConstraintLayout clSelectedAllContainer = ViewBindings.findChildViewById(rootView, id);
            if (clSelectedAllContainer == null) {
                break missingId;
            }

            id = R.id.cl_tip_container;
            ConstraintLayout clTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (clTipContainer == null) {
                break missingId;
            }

            id = R.id.group_detail;
            Group groupDetail = ViewBindings.findChildViewById(rootView, id);
            if (groupDetail == null) {
                break missingId;
            }

            id = R.id.iv_promotion_detail_indicator;
            ImageView ivPromotionDetailIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivPromotionDetailIndicator == null) {
                break missingId;
            }

            id = R.id.iv_shipping_info;
            ImageView ivShippingInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivShippingInfo == null) {
                break missingId;
            }

            id = R.id.tv_discounted_price;
            TextView tvDiscountedPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountedPrice == null) {
                break missingId;
            }

            id = R.id.tv_grand_total;
            TextView tvGrandTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvGrandTotal == null) {
                break missingId;
            }

            id = R.id.tv_grand_total_default_currency;
            TextView tvGrandTotalDefaultCurrency = ViewBindings.findChildViewById(rootView, id);
            if (tvGrandTotalDefaultCurrency == null) {
                break missingId;
            }

            id = R.id.tv_promotion_detail;
            TextView tvPromotionDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionDetail == null) {
                break missingId;
            }

            id = R.id.tv_selected_all_text;
            TextView tvSelectedAllText = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedAllText == null) {
                break missingId;
            }

            id = R.id.tv_tax_info;
            TextView tvTaxInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxInfo == null) {
                break missingId;
            }

            // The cast requires the summary root to be a ConstraintLayout; any other root type
            // throws ClassCastException instead of the missing-view error.
            return new LayoutBagSummaryBinding((ConstraintLayout) rootView, btnCheckout,
                    btnCheckoutContainer, chkSelectedAll, clDetailContainer,
                    clSelectedAllContainer, clTipContainer, groupDetail, ivPromotionDetailIndicator,
                    ivShippingInfo, tvDiscountedPrice, tvGrandTotal, tvGrandTotalDefaultCurrency,
                    tvPromotionDetail, tvSelectedAllText, tvTaxInfo);
        }
        // Reached only through a break out of the labeled block; the message carries the full
        // resource name of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
