/*
 * Holds the optional params navigation argument for a PID list screen, read from either a Bundle
 * or a SavedStateHandle.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PidListFragmentArgs(
	val params: String? = null,
) : NavArgs {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): PidListFragmentArgs {
			bundle.classLoader = PidListFragmentArgs::class.java.classLoader
			val __params: String?
			if (bundle.containsKey("params")) {
				// An absent key and a key stored as null both give null, so neither reader throws.
				__params = bundle.getString("params")
			} else {
				__params = null
			}
			return PidListFragmentArgs(
				__params
			)
		}

		@JvmStatic
		/** @suppress */
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) = PidListFragmentArgs(
			params = if (savedStateHandle.contains("params")) {
				savedStateHandle.get<String?>("params")
			} else {
				null
			}
		)
	}
}
