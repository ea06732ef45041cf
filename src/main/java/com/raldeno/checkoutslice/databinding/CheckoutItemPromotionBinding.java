/*
 * Binds the checkout_item_promotion layout, a ConstraintLayout with two Compose hosts, a divider,
 * an indicator image and two text views, to typed fields. inflate builds the tree and passes it to
 * bind, which finds each child by id and only then constructs the binding. Any absent child makes
 * bind throw with that child's resource name, so callers get either every field set or no binding
 * at all.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.checkoutslice.R;

public final class CheckoutItemPromotionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeAccessPromo;

    @NonNull
    public final ComposeView composePromo;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivIndicator;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    public CheckoutItemPromotionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ComposeView composeAccessPromo, @NonNull ComposeView composePromo,
            @NonNull View divider, @NonNull ImageView ivIndicator, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.composeAccessPromo = composeAccessPromo;
        this.composePromo = composePromo;
        this.divider = divider;
        this.ivIndicator = ivIndicator;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemPromotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, while the inflater itself never attaches. Attaching
        // is done by addView, so the returned root is the layout's root, and a null parent with
        // attachToParent true fails there.
        View root = inflater.inflate(R.layout.checkout_item_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemPromotionBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // The two ComposeView hosts are looked up first, in field-name order. If compose_promo and
        // tv_title are both missing, the break at compose_promo fires first and that id is the one
        // reported.
        missingId: {
            id = R.id.compose_access_promo;
            // ComposeView fields are only located here; the binding sets no Compose content on
            // them.
            ComposeView composeAccessPromo = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeAccessPromo == null) {
                break missingId;
            }

            id = R.id.compose_promo;
            ComposeView composePromo = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composePromo == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_indicator;
            ImageView ivIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This is reached only when all six lookups succeeded. The root cast to
            // ConstraintLayout can still throw ClassCastException if the layout's root is a
            // different type.
            return new CheckoutItemPromotionBinding((ConstraintLayout) rootView,
                    composeAccessPromo, composePromo, divider, ivIndicator, tvSubtitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
