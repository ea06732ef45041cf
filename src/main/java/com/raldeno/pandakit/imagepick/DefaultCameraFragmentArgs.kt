/*
 * Carries the optional source argument of the camera screen, rebuilt from a Bundle or a
 * SavedStateHandle; a missing key yields null, which the fragment passes to
 * ImageCacheSource.fromName.
 */
package com.raldeno.pandakit.imagepick

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DefaultCameraFragmentArgs(
  val source: String? = null,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DefaultCameraFragmentArgs {
      // The bundle's class loader is set before reading, so values are unparcelled with this
      // class's loader.
      bundle.setClassLoader(DefaultCameraFragmentArgs::class.java.classLoader)
      val __source : String?
      if (bundle.containsKey("source")) {
        __source = bundle.getString("source")
      } else {
        __source = null
      }
      return DefaultCameraFragmentArgs(__source)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DefaultCameraFragmentArgs {
      val __source : String?
      if (savedStateHandle.contains("source")) {
        __source = savedStateHandle["source"]
      } else {
        __source = null
      }
      return DefaultCameraFragmentArgs(__source)
    }
  }
}
