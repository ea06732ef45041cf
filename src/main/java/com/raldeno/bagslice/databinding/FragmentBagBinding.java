package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.RefreshControl;
import com.raldeno.bagslice.R;

/**
 * A view binding class for the layout R.layout.fragment_bag.
 */
public final class FragmentBagBinding implements ViewBinding {

    /** A view used as spacing at the bottom of the layout. */
    @NonNull
    public final View bottomSpace;

    /** The root container, the same view as the root. */
    @NonNull
    public final ConstraintLayout container;

    /** A compose view for displaying empty bag layout. */
    @NonNull
    public final ComposeView emptyComposeView;

    /** A refresh control that contains the content. */
    @NonNull
    public final RefreshControl flContent;

    /** A group of the bag contents. */
    @NonNull
    public final Group groupBagContent;

    /** A compose view for displaying promo tips. */
    @NonNull
    public final ComposeView promoTips;

    /** A recycler view for displaying bag items. */
    @NonNull
    public final RecyclerView rvBag;

    /** The binding of the included bag summary layout. */
    @NonNull
    public final LayoutBagSummaryBinding summary;

    /** The root view of this binding. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Constructs a {@link FragmentBagBinding}.
     * 
     * @param rootLayout The root view of this binding.
     * @param bottomSpace A view used as spacing at the bottom of the layout.
     * @param container The root container, the same view as the root.
     * @param emptyComposeView A compose view for displaying empty bag layout.
     * @param flContent A refresh control that contains the content.
     * @param groupBagContent A group of the bag contents.
     * @param promoTips A compose view for displaying promo tips.
     * @param rvBag A recycler view for displaying bag items.
     * @param summary The binding of the included bag summary layout.
     */
    public FragmentBagBinding(@NonNull ConstraintLayout rootLayout, @NonNull View bottomSpace,
            @NonNull ConstraintLayout container, @NonNull ComposeView emptyComposeView,
            @NonNull RefreshControl flContent, @NonNull Group groupBagContent,
            @NonNull ComposeView promoTips, @NonNull RecyclerView rvBag,
            @NonNull LayoutBagSummaryBinding summary) {
        // bind() passes the same view here as both rootLayout and container, so the two fields
        // always refer to one ConstraintLayout when built that way.
        this.rootLayout = rootLayout;
        this.bottomSpace = bottomSpace;
        this.container = container;
        this.emptyComposeView = emptyComposeView;
        this.flContent = flContent;
        this.groupBagContent = groupBagContent;
        this.promoTips = promoTips;
        this.rvBag = rvBag;
        this.summary = summary;
    }

    /**
     * Returns the rootView that bind() received, typed as the ConstraintLayout it was cast to.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static FragmentBagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so the root of the inflated layout is what gets
     * bound; attaching is done afterwards with addView. Passing true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static FragmentBagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBagBinding bind(@NonNull View rootView) {
        // id always holds the ID last looked up, so leaving the labeled block early reports the
        // first missing view in this lookup order.
        int id;
        missingId: {
            id = R.id.bottom_space;
            View bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            // Container is the root itself, so it is cast rather than looked up; a root that is
            // not a ConstraintLayout fails with ClassCastException, not the missing-view error.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.empty_compose_view;
            ComposeView emptyComposeView = ViewBindings.findChildViewById(rootView, id);
            if (emptyComposeView == null) {
                break missingId;
            }

            id = R.id.fl_content;
            RefreshControl flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.group_bag_content;
            Group groupBagContent = ViewBindings.findChildViewById(rootView, id);
            if (groupBagContent == null) {
                break missingId;
            }

            id = R.id.promo_tips;
            ComposeView promoTips = ViewBindings.findChildViewById(rootView, id);
            if (promoTips == null) {
                break missingId;
            }

            id = R.id.rv_bag;
            RecyclerView rvBag = ViewBindings.findChildViewById(rootView, id);
            if (rvBag == null) {
                break missingId;
            }

            // The included summary is found as a plain View and then bound by its own binding,
            // which throws its own exception naming the missing view inside the summary.
            id = R.id.summary;
            View summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }
            LayoutBagSummaryBinding binding_summary = LayoutBagSummaryBinding.bind(summary);

            return new FragmentBagBinding((ConstraintLayout) rootView, bottomSpace, container,
                    emptyComposeView, flContent, groupBagContent, promoTips, rvBag, binding_summary);
        }
        // Reached only through a break. The error is an unchecked NullPointerException, so a
        // layout lacking any required view fails at bind time, not later at first use.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
