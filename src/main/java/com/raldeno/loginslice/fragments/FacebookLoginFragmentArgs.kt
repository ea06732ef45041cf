package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FacebookLoginFragmentArgs(
  val username: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FacebookLoginFragmentArgs {
      // Set the class loader before reading, so the bundle unparcels with this class's loader.
      bundle.classLoader = FacebookLoginFragmentArgs::class.java.classLoader
      val __username : String?
      if (bundle.containsKey("username")) {
        __username = bundle.getString("username")
      } else {
        __username = null
      }
      return FacebookLoginFragmentArgs(__username)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FacebookLoginFragmentArgs {
      val __username : String?
      if (savedStateHandle.contains("username")) {
        __username = savedStateHandle["username"]
      } else {
        __username = null
      }
      return FacebookLoginFragmentArgs(__username)
    }
  }
}
