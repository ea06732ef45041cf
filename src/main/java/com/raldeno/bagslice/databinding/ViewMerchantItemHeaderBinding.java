/*
 * Binds the view_merchant_item_header layout, a LinearLayout root with a flag image and a title
 * text. inflate creates the layout and passes its root to bind, which finds iv_flag and then
 * tv_title beneath that root and throws naming the first id that is missing.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

public final class ViewMerchantItemHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView flag;

    @NonNull
    public final TextView title;

    public ViewMerchantItemHeaderBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView flag,
                                         @NonNull TextView title) {
        this.rootView = rootView;
        this.flag = flag;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMerchantItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMerchantItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned because attachToRoot is false; a supplied parent only
        // shapes its layout params, and attachToParent requires parent to be non-null.
        View root = inflater.inflate(R.layout.view_merchant_item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMerchantItemHeaderBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break out of the labeled block leaves id naming
        // the missing view; for example, a missing iv_flag stops the search before tv_title is
        // tried.
        int id;
        missingId: {
            id = R.id.iv_flag;
            ImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Runs only after both views are found; the cast requires the layout's root to be a
            // LinearLayout and throws ClassCastException otherwise.
            return new ViewMerchantItemHeaderBinding((LinearLayout) rootView, flag, title);
        }
        // The resource name, such as ...:id/tv_title, makes the failure message identify the view
        // without decoding the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
