/*
 * Binds one address item layout to typed references: a remove icon, a name row, and text views for
 * name, telephone, address, description and the modify action. Both inflate methods funnel into
 * bind, which resolves the children by id in order. bind reuses the root itself as contentLayout
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ItemAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView removeImage;

  /**
   * Not a separate view: bind assigns the root cast to ConstraintLayout, so contentLayout and
   * rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView modifyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView telephoneText;

  /**
   * Stores the references without checks; direct callers must pass non-null views from one tree.
   */
  public ItemAddressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView removeImage,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout llName,
      @NonNull TextView addressText, @NonNull TextView descriptionText, @NonNull TextView modifyText,
      @NonNull TextView nameText, @NonNull TextView telephoneText) {
    this.rootView = rootView;
    this.removeImage = removeImage;
    this.contentLayout = contentLayout;
    this.llName = llName;
    this.addressText = addressText;
    this.descriptionText = descriptionText;
    this.modifyText = modifyText;
    this.nameText = nameText;
    this.telephoneText = telephoneText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent without attaching lets the inflater build layout parameters for it. With
   * attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    // For example, when R.id.tv_modify is missing, iv_remove through tv_description resolve, id
    // equals R.id.tv_modify at the break, and tv_name and tv_telephone are not looked up.
    missingId: {
      id = R.id.iv_remove;
      ImageView removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      // Assigned between lookups without a null check; it fails with ClassCastException, not the
      // missing-view error, if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView modifyText = ViewBindings.findChildViewById(rootView, id);
      if (modifyText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_telephone;
      TextView telephoneText = ViewBindings.findChildViewById(rootView, id);
      if (telephoneText == null) {
        break missingId;
      }

      return new ItemAddressBinding((ConstraintLayout) rootView, removeImage, contentLayout, llName,
          addressText, descriptionText, modifyText, nameText, telephoneText);
    }
    // Only reached after a break; the resource name of the saved id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
