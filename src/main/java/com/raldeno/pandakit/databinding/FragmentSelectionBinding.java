/*
 * Builds a holder for a selection layout: a LinearLayout root with a Space, a confirm Button from
 * the appkit views package and two TextViews. inflate produces the view tree, and bind looks up
 * the four children in a fixed order. Any absent child makes bind throw with that child's resource
 * name, so a returned holder always has every field set.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.pandakit.R;

public final class FragmentSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView firstSelectionText;

  @NonNull
  public final TextView secondSelectionText;

  public FragmentSelectionBinding(@NonNull LinearLayout rootView, @NonNull Space bottomSpace,
      @NonNull Button confirmButton, @NonNull TextView firstSelectionText,
      @NonNull TextView secondSelectionText) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.confirmButton = confirmButton;
    this.firstSelectionText = firstSelectionText;
    this.secondSelectionText = secondSelectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so bind always receives the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Order is bottom_space, btn_confirm, tv_first_selection, tv_second_selection. The earliest
      // absent one is the one reported.
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The btn_confirm id fills confirmButton, typed as the appkit Button class rather than
      // android.widget.Button.
      id = R.id.btn_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_first_selection;
      TextView firstSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (firstSelectionText == null) {
        break missingId;
      }

      id = R.id.tv_second_selection;
      TextView secondSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (secondSelectionText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSelectionBinding((LinearLayout) rootView, bottomSpace, confirmButton,
          firstSelectionText, secondSelectionText);
    }
    // id still holds the value set just before the failed lookup, which identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
