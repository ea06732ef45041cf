/*
 * Holds direct references to the views of the list_item_bag layout so callers can reach each one
 * without repeated lookups. Instances come from inflate, which builds the layout and hands its
 * root to bind, or from bind alone when a root view already exists. bind resolves all twenty-two
 * child views by id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name; the constructor itself checks nothing. Every field is final and set once, so
 * a binding keeps pointing at the view tree it was built from.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.bagslice.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ListItemBagBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind obtains it by casting the view it is given, so
     * the layout's root must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final ConstraintLayout clInfo;

    @NonNull
    public final FlexboxLayout priceContainer;

    @NonNull
    public final ComposeView composeCount;

    @NonNull
    public final ComposeView composeDragonLabel;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final TextView brandName;

    /**
     * Typed as the appkit DrawableTextView rather than a plain TextView, so the view found under
     * tv_cta_size must be that class or bind fails with a ClassCastException at the assignment.
     */
    @NonNull
    public final DrawableTextView ctaSize;

    @NonNull
    public final TextView discountedPrice;

    @NonNull
    public final TextView discountedPriceTitle;

    @NonNull
    public final TextView dropDown;

    @NonNull
    public final TextView itemDisplayPrice;

    @NonNull
    public final TextView itemStrikeThruPrice;

    @NonNull
    public final TextView nonReturnable;

    @NonNull
    public final TextView productId;

    @NonNull
    public final TextView productName;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final ImageView removeIcon;

    @NonNull
    public final Space space;

    @NonNull
    public final View topDivider;

    @NonNull
    public final TextView tagOneLeft;

    @NonNull
    public final View viewCount;

    /**
     * Stores the supplied views exactly as given, with no lookup and no null check; only bind
     * guarantees that each one was found, so a binding built here directly is only as complete as
     * its arguments.
     */
    public ListItemBagBinding(@NonNull ConstraintLayout rootView,
                              @NonNull CheckBox checkbox,
                              @NonNull ConstraintLayout clInfo,
                              @NonNull FlexboxLayout priceContainer,
                              @NonNull ComposeView composeCount,
                              @NonNull ComposeView composeDragonLabel,
                              @NonNull ComposeView composeView,
                              @NonNull ImageView productImage,
                              @NonNull ImageView removeIcon,
                              @NonNull Space space,
                              @NonNull View topDivider,
                              @NonNull TextView brandName,
                              @NonNull DrawableTextView ctaSize,
                              @NonNull TextView discountedPrice,
                              @NonNull TextView discountedPriceTitle,
                              @NonNull TextView dropDown,
                              @NonNull TextView itemDisplayPrice,
                              @NonNull TextView itemStrikeThruPrice,
                              @NonNull TextView nonReturnable,
                              @NonNull TextView productId,
                              @NonNull TextView productName,
                              @NonNull TextView tagOneLeft,
                              @NonNull View viewCount) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.clInfo = clInfo;
        this.priceContainer = priceContainer;
        this.composeCount = composeCount;
        this.composeDragonLabel = composeDragonLabel;
        this.composeView = composeView;
        this.productImage = productImage;
        this.removeIcon = removeIcon;
        this.space = space;
        this.topDivider = topDivider;
        this.brandName = brandName;
        this.ctaSize = ctaSize;
        this.discountedPrice = discountedPrice;
        this.discountedPriceTitle = discountedPriceTitle;
        this.dropDown = dropDown;
        this.itemDisplayPrice = itemDisplayPrice;
        this.itemStrikeThruPrice = itemStrikeThruPrice;
        this.nonReturnable = nonReturnable;
        this.productId = productId;
        this.productName = productName;
        this.tagOneLeft = tagOneLeft;
        this.viewCount = viewCount;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
     * casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater cannot build layout params for the root, so layout_ attributes
     * on the layout's root tag have no effect until the view is added to a parent.
     */
    @NonNull
    public static ListItemBagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemBagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot makes the inflater return the layout root itself rather
        // than the parent, while a non-null parent still supplies matching layout params;
        // attaching is then done by hand below.
        View root = inflater.inflate(R.layout.list_item_bag, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the required ids one by one inside the labeled block; any lookup that returns null
     * breaks out with id still holding that lookup's id, and the code after the block turns it
     * into the error. For example, if tv_product_id is absent, the first eighteen lookups succeed,
     * id is R.id.tv_product_id at the break, the exception names that id, and the three later ids
     * are never searched.
     */
    @NonNull
    public static ListItemBagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup, not after, so that on a break it names the view
            // that was missing; swapping these two steps would report the previous view's id
            // instead.
            id = R.id.chk_checkbox;
            // findChildViewById searches only the views beneath rootView, and its generic result
            // is cast to the declared variable type at the assignment.
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.cl_info;
            ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
            if (clInfo == null) {
                break missingId;
            }

            id = R.id.cl_price_container;
            FlexboxLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
            if (priceContainer == null) {
                break missingId;
            }

            id = R.id.compose_count;
            ComposeView composeCount = ViewBindings.findChildViewById(rootView, id);
            if (composeCount == null) {
                break missingId;
            }

            id = R.id.compose_dragon_label;
            ComposeView composeDragonLabel = ViewBindings.findChildViewById(rootView, id);
            if (composeDragonLabel == null) {
                break missingId;
            }

            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.iv_product;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.iv_remove;
            ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
            if (removeIcon == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.tv_brand_name;
            TextView brandName = ViewBindings.findChildViewById(rootView, id);
            if (brandName == null) {
                break missingId;
            }

            id = R.id.tv_cta_size;
            DrawableTextView ctaSize = ViewBindings.findChildViewById(rootView, id);
            if (ctaSize == null) {
                break missingId;
            }

            id = R.id.tv_discounted_price;
            TextView discountedPrice = ViewBindings.findChildViewById(rootView, id);
            if (discountedPrice == null) {
                break missingId;
            }

            id = R.id.tv_discounted_price_title;
            TextView discountedPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (discountedPriceTitle == null) {
                break missingId;
            }

            id = R.id.tv_drop_down;
            TextView dropDown = ViewBindings.findChildViewById(rootView, id);
            if (dropDown == null) {
                break missingId;
            }

            id = R.id.tv_item_display_price;
            TextView itemDisplayPrice = ViewBindings.findChildViewById(rootView, id);
            if (itemDisplayPrice == null) {
                break missingId;
            }

            id = R.id.tv_item_strike_thru_price;
            TextView itemStrikeThruPrice = ViewBindings.findChildViewById(rootView, id);
            if (itemStrikeThruPrice == null) {
                break missingId;
            }

            id = R.id.tv_non_returnable;
            TextView nonReturnable = ViewBindings.findChildViewById(rootView, id);
            if (nonReturnable == null) {
                break missingId;
            }

            id = R.id.tv_product_id;
            TextView productId = ViewBindings.findChildViewById(rootView, id);
            if (productId == null) {
                break missingId;
            }

            id = R.id.tv_product_name;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.tv_tag_one_left;
            TextView tagOneLeft = ViewBindings.findChildViewById(rootView, id);
            if (tagOneLeft == null) {
                break missingId;
            }

            id = R.id.view_count;
            View viewCount = ViewBindings.findChildViewById(rootView, id);
            if (viewCount == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeed; casting rootView to
            // ConstraintLayout here throws ClassCastException if the layout's root is any other
            // type.
            return new ListItemBagBinding((ConstraintLayout) rootView, checkbox, clInfo, priceContainer, composeCount, composeDragonLabel, composeView, productImage, removeIcon, space, topDivider, brandName, ctaSize, discountedPrice, discountedPriceTitle, dropDown, itemDisplayPrice, itemStrikeThruPrice, nonReturnable, productId, productName, tagOneLeft, viewCount);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // reads like ...:id/tv_product_id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception rather than returning null means a layout that lacks a
        // required view fails at bind time instead of later, at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
