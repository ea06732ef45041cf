package com.raldeno.appkit.ui.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import androidx.annotation.StyleRes
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen

/**
 *  This enum is used to scope the overlay's stylistic variations.
 *
 *  Adding a new enum value will likely result in compilation errors.
 */
enum class OverlayType {
  /**
   * This type presents the fragment as a center-aligned popup.
   */
  POPUP,
  /**
   * This type presents the fragment in a bottom sheet.
   */
  BOTTOM_SHEET,

  /**
  * This type presents the fragment as a center-aligned popup that fills the screen background with transparency
    */
  PROMPT
  ;

  /**
   * gravity, animationRes and themeRes have no else branch, so a new value must be mapped in each.
   */
  val gravity: Int
    get() = when (this) {
      POPUP, PROMPT -> Gravity.CENTER
      BOTTOM_SHEET -> Gravity.BOTTOM
    }

    /**
     * POPUP is inset by spacing_M left and right to keep it off the screen edges; null leaves the
     * theme's window background untouched.
     */
    val backgroundDrawable: InsetDrawable?
      get() = when (this) {
        POPUP -> InsetDrawable(
          ColorDrawable(Color.TRANSPARENT),
          dimen(R.dimen.spacing_M),
          0,
          dimen(R.dimen.spacing_M),
          0
        )
        PROMPT -> InsetDrawable(
          ColorDrawable(Color.TRANSPARENT),
          0,
          0,
          0,
          0
        )
        else -> null
      }

    val animationRes: Int
      @StyleRes get() = when (this) {
        POPUP -> R.style.PopupAnimation
        PROMPT -> R.style.PromptAnimation
        BOTTOM_SHEET -> R.style.BottomSheetAnimation

      }


  val themeRes: Int
    @StyleRes get() = when (this) {
      // Applied through setStyle in OverlayFragment's init; PROMPT shares the POPUP theme.
      POPUP, PROMPT -> R.style.Popup
      BOTTOM_SHEET -> R.style.BottomSheet
    }
  }
