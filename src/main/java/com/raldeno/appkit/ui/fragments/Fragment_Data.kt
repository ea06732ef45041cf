/*
 * Passes a value from one fragment to another through a navigation back stack entry's
 * SavedStateHandle, keyed by a string. sendData posts a DataWrapper to the entry for
 * destinationId. It falls back to the previous entry when no id is given or the lookup throws. On
 * the receiving side, setupBackStackEntryObserver observes the same key on its current entry.
 */
package com.raldeno.appkit.ui.fragments

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

const val DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY"

fun <T> Fragment.sendData(value: T?,
                          destinationId: Int? = null,
                          key: String = DEFAULT_DATA_KEY
) {
    // Without a NavController the value is dropped with no error.
    val navController = try {
        findNavController()
    } catch (e: Exception) {
        null
    }

    navController?.let {
        val backStackEntry = try {
            destinationId?.let { navController.getBackStackEntry(it) } ?:
                navController.previousBackStackEntry
        } catch (e: Exception) {
            navController.previousBackStackEntry
        }

        backStackEntry?.let {
            backStackEntry.savedStateHandle.getLiveData<DataWrapper<T>>(key)
                .postValue(DataWrapper(value))
        }
    }
}

fun <T> Fragment.setupBackStackEntryObserver(onData: ((T?) -> Unit)? = null,
                                             key: String = DEFAULT_DATA_KEY,
                                             onDone: (() -> Unit)? = null
) {
    findNavController().currentBackStackEntry?.savedStateHandle?.
    getLiveData<DataWrapper<T>>(key)?.observe(viewLifecycleOwner) { wrapper ->
        // Each sent value is delivered to onData only once
        if (!wrapper.isConsumed) {
            onData?.invoke(wrapper.data)
            wrapper.isConsumed = true
        }
        // onDone runs on every emission, including a wrapper that was already consumed.
        onDone?.invoke()
    }
}
