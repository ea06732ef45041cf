/*
 * Wraps the switch list item: a ConstraintLayout root holding a Switch field named
 * switchFavouriteBrands and a title TextView. inflate builds the tree and passes it to bind. bind
 * finds both children by id and stops with an exception naming the first missing one, so a
 * returned binding always has both views.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.categoryslice.R;

public final class ListItemSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Switch switchFavouriteBrands;

  @NonNull
  public final TextView tvSwitchTitle;

  public ListItemSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch switchFavouriteBrands, @NonNull TextView tvSwitchTitle) {
    this.rootView = rootView;
    this.switchFavouriteBrands = switchFavouriteBrands;
    this.tvSwitchTitle = tvSwitchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. addView does the attaching, so parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSwitchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.switch_favourite_brands;
      // The found view is typed as the platform Switch; an id that resolves to another widget type
      // fails here with ClassCastException.
      Switch switchFavouriteBrands = ViewBindings.findChildViewById(rootView, id);
      if (switchFavouriteBrands == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout without a check, so binding a view with another root
      // type throws.
      return new ListItemSwitchBinding((ConstraintLayout) rootView, switchFavouriteBrands,
          tvSwitchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
