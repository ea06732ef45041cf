/*
 * Binds a carousel layout whose root is a ConstraintLayout holding a page Indicator, a
 * ConstraintLayout Placeholder and a ViewPager2. The inflate overloads create the root from the
 * layout, optionally add it to a parent, and pass it to bind, which finds the three children by id
 * and casts the root. This binding only exposes the views; nothing here connects the pager to the
 * indicator.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.viewpager.indicator.Indicator;
import com.raldeno.loyaltyslice.R;

public final class ViewTaskCenterDetailCarouselBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Indicator idcPage;

    @NonNull
    public final Placeholder phViewPage;

    @NonNull
    public final ViewPager2 vpBanner;

    public ViewTaskCenterDetailCarouselBinding(@NonNull final ConstraintLayout rootView,
                                               @NonNull final Indicator idcPage,
                                               @NonNull final Placeholder phViewPage,
                                               @NonNull final ViewPager2 vpBanner) {
        this.rootView = rootView;
        this.idcPage = idcPage;
        this.phViewPage = phViewPage;
        this.vpBanner = vpBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaskCenterDetailCarouselBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the inflater builds no parent-based layout params for the root, and the
        // view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTaskCenterDetailCarouselBinding inflate(@NonNull final LayoutInflater inflater,
                                                              @Nullable final ViewGroup parent,
                                                              final boolean attachToParent) {
        // parent is given to the inflater only so layout params suited to it are built;
        // attachToRoot stays false and the explicit addView below does the attaching, so the
        // returned view is always the layout's own root.
        final View root = inflater.inflate(R.layout.view_task_center_detail_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTaskCenterDetailCarouselBinding bind(@NonNull final View rootView) {
        // Holds each lookup's id so a missing view can be named in the exception message.
        int id;
        final Indicator idcPage = ViewBindings.findChildViewById(rootView, id = R.id.idc_page);
        if (idcPage == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final Placeholder phViewPage = ViewBindings.findChildViewById(rootView, id = R.id.ph_view_page);
        if (phViewPage == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id = R.id.vp_banner);
        if (vpBanner == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the view passed to bind to be a ConstraintLayout; any other root type
        // throws ClassCastException here, after all three children were found.
        return new ViewTaskCenterDetailCarouselBinding((ConstraintLayout) rootView, idcPage, phViewPage, vpBanner);
    }
}
