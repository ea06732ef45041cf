/*
 * Holds typed references to the back-in-stock screen's root FrameLayout and four of its
 * descendants, so callers reach them without repeated ID lookups. Both inflate overloads build the
 * tree from R.layout.fragment_back_in_stock and pass it to bind, which can also be called on a
 * tree inflated elsewhere. bind looks up each child by resource ID in a fixed order and throws on
 * the first one it cannot find. The header child is wrapped in its own nested binding.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.ui.view.ProgressButton;
import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_back_in_stock`. */
public final class FragmentBackInStockBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, which casts it to FrameLayout, so a layout with a
   * different root type fails there with a ClassCastException.
   */
  @NonNull public final FrameLayout root;

  /** The view with the identifier `btn_subscribe`. */
  @NonNull public final ProgressButton subscribeButton;

  /** The view with the identifier `compose_bis`. */
  @NonNull public final ComposeView composeBis;

  /** The view with the identifier `header`. */
  @NonNull public final ListItemBisHeaderBinding header;

  /** The view with the identifier `tv_bis_title`. */
  @NonNull public final TextView tvBisTitle;

  public FragmentBackInStockBinding(@NonNull FrameLayout root,
      @NonNull ProgressButton subscribeButton, @NonNull ComposeView composeBis,
      @NonNull ListItemBisHeaderBinding header, @NonNull TextView tvBisTitle) {
    this.root = root;
    this.subscribeButton = subscribeButton;
    this.composeBis = composeBis;
    this.header = header;
    this.tvBisTitle = tvBisTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBackInStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackInStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets parent supply the layout
    // params while the caller decides whether to attach; attachToParent true needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_back_in_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackInStockBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.btn_subscribe;
      ProgressButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.compose_bis;
      ComposeView composeBis = ViewBindings.findChildViewById(rootView, id);
      if (composeBis == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view gets a binding of its own, whose bind runs its own lookups and can throw
      // before tv_bis_title is checked.
      ListItemBisHeaderBinding binding_header = ListItemBisHeaderBinding.bind(header);

      id = R.id.tv_bis_title;
      TextView tvBisTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBisTitle == null) {
        break missingId;
      }

      return new FragmentBackInStockBinding((FrameLayout) rootView, subscribeButton, composeBis,
          binding_header, tvBisTitle);
    }
    // If compose_bis is absent, for example, id is R.id.compose_bis here, and getResourceName
    // gives its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
