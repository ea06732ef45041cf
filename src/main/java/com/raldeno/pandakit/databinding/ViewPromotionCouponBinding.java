/*
 * Binds view_promotion_coupon, whose thirteen views are inflated directly into a caller-supplied
 * parent that then serves as the root. bind locates them under that root by id, one after another,
 * and exits through a labelled break at the first absent one so the thrown NullPointerException
 * names it. On success the views go positionally to the constructor, whose parameters group them
 * by widget type rather than following the field order.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class ViewPromotionCouponBinding implements ViewBinding {
    /**
     * Holds the parent given to inflate or the view given to bind, not an element of the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView currencyText;

    @NonNull
    public final TextView dateText;

    /**
     * The view with id divider must be a FrameLayout or a subclass; the generic lookup result is
     * cast to the declared type on assignment in bind, so another widget type there raises
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout dividerLayout;

    @NonNull
    public final ImageView copyIcon;

    @NonNull
    public final LinearLayout getCouponLayout;

    @NonNull
    public final TextView getCouponText;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final TextView offText;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView ruleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order (divider, copy icon, the two LinearLayouts, then the texts) differs from the
     * field declaration order; callers of this public constructor must follow the parameters, as
     * bind does.
     */
    public ViewPromotionCouponBinding(@NonNull View rootView, @NonNull FrameLayout dividerLayout,
            @NonNull ImageView copyIcon, @NonNull LinearLayout containerLayout, @NonNull LinearLayout getCouponLayout,
            @NonNull TextView amountText, @NonNull TextView currencyText, @NonNull TextView dateText,
            @NonNull TextView getCouponText, @NonNull TextView maxText, @NonNull TextView offText,
            @NonNull TextView percentText, @NonNull TextView ruleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.dividerLayout = dividerLayout;
        this.copyIcon = copyIcon;
        this.containerLayout = containerLayout;
        this.getCouponLayout = getCouponLayout;
        this.amountText = amountText;
        this.currencyText = currencyText;
        this.dateText = dateText;
        this.getCouponText = getCouponText;
        this.maxText = maxText;
        this.offText = offText;
        this.percentText = percentText;
        this.ruleText = ruleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is mandatory: the layout's children are inflated into it and it is then passed to
     * bind as the root, so the check rejects null before either step.
     */
    @NonNull
    public static ViewPromotionCouponBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_promotion_coupon, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPromotionCouponBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, after a break, it still holds the id that
        // failed; the error message depends on this ordering.
        int id;
        missingId: {
            id = R.id.divider;
            // Each lookup returns null for an absent id instead of throwing, which lets the chain
            // of checks decide when to leave the block.
            FrameLayout dividerLayout = ViewBindings.findChildViewById(rootView, id);
            if (dividerLayout == null) {
                break missingId;
            }

            id = R.id.iv_copy;
            ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
            if (copyIcon == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.ll_get_coupon;
            LinearLayout getCouponLayout = ViewBindings.findChildViewById(rootView, id);
            if (getCouponLayout == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.tv_currency;
            TextView currencyText = ViewBindings.findChildViewById(rootView, id);
            if (currencyText == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tv_get_coupon;
            TextView getCouponText = ViewBindings.findChildViewById(rootView, id);
            if (getCouponText == null) {
                break missingId;
            }

            id = R.id.tv_max;
            TextView maxText = ViewBindings.findChildViewById(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = R.id.tv_off;
            TextView offText = ViewBindings.findChildViewById(rootView, id);
            if (offText == null) {
                break missingId;
            }

            id = R.id.tv_percent;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView ruleText = ViewBindings.findChildViewById(rootView, id);
            if (ruleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the field order; swapping
            // two same-typed TextViews here would compile but bind the wrong views.
            return new ViewPromotionCouponBinding(rootView, dividerLayout, copyIcon, containerLayout,
                    getCouponLayout, amountText, currencyText, dateText, getCouponText, maxText, offText,
                    percentText, ruleText, titleText);
        }
        // Reached only through a break; getResourceName resolves, for example, R.id.tv_rule to a
        // package:id/tv_rule string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
