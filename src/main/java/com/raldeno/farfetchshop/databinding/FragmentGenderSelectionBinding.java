package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.farfetchshop.R;

public final class FragmentGenderSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnShopMan;

  @NonNull
  public final Button btnShopWoman;

  @NonNull
  public final ComposeView composeView;

  private FragmentGenderSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShopMan, @NonNull Button btnShopWoman, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.btnShopMan = btnShopMan;
    this.btnShopWoman = btnShopWoman;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gender_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenderSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_shop_man;
      Button btnShopMan = ViewBindings.findChildViewById(rootView, id);
      if (btnShopMan == null) {
        break missingId;
      }

      id = R.id.btn_shop_woman;
      Button btnShopWoman = ViewBindings.findChildViewById(rootView, id);
      if (btnShopWoman == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new FragmentGenderSelectionBinding((ConstraintLayout) rootView, btnShopMan, btnShopWoman, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
