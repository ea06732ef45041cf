/*
 * Gives typed access to the fragment_category_root layout, whose root is a LinearLayout holding an
 * error FrameLayout, a material TabLayout, a NavToolbar and a ViewPager2. inflate creates the
 * layout and passes its root to bind, while bind alone binds a root inflated elsewhere. bind finds
 * the four children in order and throws a NullPointerException naming the first missing id, so a
 * returned instance has every view set.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.views.NavToolbar;
import com.raldeno.categoryslice.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentCategoryRootBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flErrorContainer;

  @NonNull
  public final TabLayout tlGender;

  @NonNull
  public final NavToolbar toolbar;

  @NonNull
  public final ViewPager2 vpCategory;

  public FragmentCategoryRootBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flErrorContainer, @NonNull TabLayout tlGender,
      @NonNull NavToolbar toolbar, @NonNull ViewPager2 vpCategory) {
    this.rootView = rootView;
    this.flErrorContainer = flErrorContainer;
    this.tlGender = tlGender;
    this.toolbar = toolbar;
    this.vpCategory = vpCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done separately by
    // addView, which dereferences the parent, so attachToParent true with a null parent is not
    // allowed.
    View root = inflater.inflate(R.layout.fragment_category_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryRootBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path with id still holding the id just tried;
    // for example, a layout without tl_gender reports tl_gender and never looks up toolbar or
    // vp_category.
    missingId: {
      id = R.id.fl_error_container;
      FrameLayout flErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (flErrorContainer == null) {
        break missingId;
      }

      id = R.id.tl_gender;
      TabLayout tlGender = ViewBindings.findChildViewById(rootView, id);
      if (tlGender == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_category;
      ViewPager2 vpCategory = ViewBindings.findChildViewById(rootView, id);
      if (vpCategory == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings in this package, this root must be a LinearLayout or
      // the cast throws ClassCastException.
      return new FragmentCategoryRootBinding((LinearLayout) rootView, flErrorContainer, tlGender,
          toolbar, vpCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
