/*
 * Holds the two optional strings, title and content, that are passed to the cross-border tip
 * sheet, and moves them through a Bundle or a SavedStateHandle. Each reader checks every key on
 * its own, so a Bundle that holds only title yields content null. Writing with toBundle and
 * reading back with fromBundle returns an equal instance.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CrossBorderTipFragmentArgs(
  val title: String? = null,
  val content: String? = null
) : NavArgs {
  /**
   * Both keys are always put, null values included, so fromBundle finds both of them.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("content", this.content)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CrossBorderTipFragmentArgs {
      // The class loader is set before any value is read.
      bundle.setClassLoader(CrossBorderTipFragmentArgs::class.java.getClassLoader())
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        __title = null
      }
      val __content : String?
      if (bundle.containsKey("content")) {
        __content = bundle.getString("content")
      } else {
        __content = null
      }
      return CrossBorderTipFragmentArgs(__title, __content)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CrossBorderTipFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
      } else {
        __title = null
      }
      val __content : String?
      if (savedStateHandle.contains("content")) {
        __content = savedStateHandle["content"]
      } else {
        __content = null
      }
      return CrossBorderTipFragmentArgs(__title, __content)
    }
  }
}
