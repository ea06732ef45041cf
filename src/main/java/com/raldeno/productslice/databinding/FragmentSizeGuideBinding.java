/*
 * Binds the size guide layout, a ConstraintLayout root holding the RecyclerView rv_size_guide. The
 * inflate overloads inflate R.layout.fragment_size_guide and call bind, which casts the root and
 * then looks up the one child, throwing if it is missing.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_size_guide`. */
public final class FragmentSizeGuideBinding implements ViewBinding {
  /**
   * The same object as layout; both come from the one rootView.
   */
  @NonNull public final ConstraintLayout root;

  /** The root view. */
  @NonNull public final ConstraintLayout layout;

  /** The view with the identifier `rv_size_guide`. */
  @NonNull public final RecyclerView rvSizeGuide;

  public FragmentSizeGuideBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout,
      @NonNull RecyclerView rvSizeGuide) {
    this.root = root;
    this.layout = layout;
    this.rvSizeGuide = rvSizeGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSizeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after a detached inflate, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_size_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeGuideBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root of the wrong type throws a ClassCastException
    // before rv_size_guide is ever searched for.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.rv_size_guide;
      RecyclerView rvSizeGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvSizeGuide == null) {
        break missingId;
      }

      // root and layout both receive rootView, so either field can be used to reach the container.
      return new FragmentSizeGuideBinding((ConstraintLayout) rootView, layout, rvSizeGuide);
    }
    // The only ID that can reach this point is R.id.rv_size_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
