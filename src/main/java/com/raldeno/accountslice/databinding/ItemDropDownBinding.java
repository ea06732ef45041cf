/*
 * Holds typed references into the item_drop_down layout: a LinearLayout root and the et_drop_down
 * InputField. Callers inflate or pass an existing root to bind, which finds the field and builds
 * the instance only when it is present.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.InputField;

public final class ItemDropDownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final InputField dropDownField;

  public ItemDropDownBinding(@NonNull LinearLayout rootView, @NonNull InputField dropDownField) {
    this.rootView = rootView;
    this.dropDownField = dropDownField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a parent only lends layout parameters, and addView below
    // attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropDownBinding bind(@NonNull View rootView) {
    int id;
    // A missing field breaks out with id at R.id.et_drop_down, and the code after the block turns
    // that into a NullPointerException naming the resource.
    missingId: {
      id = R.id.et_drop_down;
      InputField dropDownField = ViewBindings.findChildViewById(rootView, id);
      if (dropDownField == null) {
        break missingId;
      }

      return new ItemDropDownBinding((LinearLayout) rootView, dropDownField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
