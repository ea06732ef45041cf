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
import com.raldeno.appkit.ui.views.TableCell;

/**
 * Binding for fragment_change_language. One cell per language the app offers.
 */
public final class FragmentChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableCell cellLanguageSimplifiedChinese;

  @NonNull
  public final TableCell cellLanguageTraditionalChinese;

  @NonNull
  public final TableCell cellLanguageEnglish;

  private FragmentChangeLanguageBinding(@NonNull LinearLayout rootView, @NonNull TableCell cellLanguageSimplifiedChinese, @NonNull TableCell cellLanguageTraditionalChinese, @NonNull TableCell cellLanguageEnglish) {
    this.rootView = rootView;
    this.cellLanguageSimplifiedChinese = cellLanguageSimplifiedChinese;
    this.cellLanguageTraditionalChinese = cellLanguageTraditionalChinese;
    this.cellLanguageEnglish = cellLanguageEnglish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeLanguageBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.cell_language_simplified_chinese;
      TableCell cellLanguageSimplifiedChinese = ViewBindings.findChildViewById(rootView, id);
      if (cellLanguageSimplifiedChinese == null) {
        break missingId;
      }

      id = R.id.cell_language_traditional_chinese;
      TableCell cellLanguageTraditionalChinese = ViewBindings.findChildViewById(rootView, id);
      if (cellLanguageTraditionalChinese == null) {
        break missingId;
      }

      id = R.id.cell_language_english;
      TableCell cellLanguageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (cellLanguageEnglish == null) {
        break missingId;
      }

      return new FragmentChangeLanguageBinding((LinearLayout) rootView, cellLanguageSimplifiedChinese, cellLanguageTraditionalChinese, cellLanguageEnglish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
