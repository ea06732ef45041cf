/*
 * Holds the optional params string for CommentDetailFragment and rebuilds it from either a Bundle
 * or a SavedStateHandle. In both cases a missing params key gives null.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CommentDetailFragmentArgs(
  val params: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CommentDetailFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.classLoader = CommentDetailFragmentArgs::class.java.classLoader
      return CommentDetailFragmentArgs(
          if (bundle.containsKey("params")) {
            bundle.getString("params")
          } 
          else {
            null
          }, 
      )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CommentDetailFragmentArgs {
      return CommentDetailFragmentArgs(
          if (savedStateHandle.contains("params")) {
            savedStateHandle["params"]
          } 
          else {
            null
          }, 
      )
    }
  }
}
