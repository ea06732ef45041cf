package com.raldeno.wishlistslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.wishlistslice.R;

/**
 * A view binding class for the layout R.layout.fragment_wish_list_filter: the refine sheet, its filter list over the reset and result buttons.
 */
public final class FragmentWishListFilterBinding implements ViewBinding {

    /** The root view of this binding. */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvFilter;

    @NonNull
    public final Button btnReset;

    @NonNull
    public final Button btnResult;

    @NonNull
    public final ProgressBar prgLoading;

    public FragmentWishListFilterBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvFilter, @NonNull Button btnReset, @NonNull Button btnResult, @NonNull ProgressBar prgLoading) {
        this.rootView = rootView;
        this.rvFilter = rvFilter;
        this.btnReset = btnReset;
        this.btnResult = btnResult;
        this.prgLoading = prgLoading;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWishListFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWishListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wish_list_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWishListFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_filter;
            RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
            if (rvFilter == null) {
                break missingId;
            }

            id = R.id.btn_reset;
            Button btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.btn_result;
            Button btnResult = ViewBindings.findChildViewById(rootView, id);
            if (btnResult == null) {
                break missingId;
            }

            id = R.id.prg_loading;
            ProgressBar prgLoading = ViewBindings.findChildViewById(rootView, id);
            if (prgLoading == null) {
                break missingId;
            }

            return new FragmentWishListFilterBinding((ConstraintLayout) rootView, rvFilter, btnReset, btnResult, prgLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
