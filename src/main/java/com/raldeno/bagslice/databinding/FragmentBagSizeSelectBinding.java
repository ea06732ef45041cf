/*
 * Binds the fragment_bag_size_select layout to typed fields: inflate creates the root view, bind
 * looks up the single required child, and the constructor stores both. The one-argument inflate
 * passes a null parent and false, so the view it returns is never attached to anything. Callers
 * use getRoot to get the inflated ConstraintLayout as the fragment's view.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

/**
 * A view binding class for the layout R.layout.fragment_bag_size_select.
 */
public final class FragmentBagSizeSelectBinding implements ViewBinding {

    /** A recycler view for displaying sizes. */
    @NonNull
    public final RecyclerView rvSizes;

    /** The root view of this binding. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Constructs a {@link FragmentBagSizeSelectBinding}.
     * 
     * @param rootLayout The root view of this binding.
     * @param rvSizes A recycler view for displaying sizes.
     */
    public FragmentBagSizeSelectBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView rvSizes) {
        this.rootLayout = rootLayout;
        this.rvSizes = rvSizes;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentBagSizeSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBagSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so a non-null parent only supplies layout
        // parameters; addView then attaches the view only when attachToParent is true, and that
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_bag_size_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBagSizeSelectBinding bind(@NonNull View rootView) {
        int id = R.id.rv_sizes;
        RecyclerView rvSizes = ViewBindings.findChildViewById(rootView, id);
        // If rv_sizes is missing, binding stops with a NullPointerException naming the resource
        // instead of leaving the field null.
        if (rvSizes == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new FragmentBagSizeSelectBinding((ConstraintLayout) rootView, rvSizes);
    }
}
