package com.raldeno.appkit.store

import android.content.Context
import android.content.SharedPreferences
import com.raldeno.appkit.common.appConfig

/**
 * KeyValueStore provides a simple key-value storage solution using SharedPreferences.
 * It extends SharedPreferenceStore to leverage its utility methods.
 */
object KeyValueStore : SharedPreferenceStore() {

    /**
     * The file is named after the package and opened when the object is first used, so
     * appConfig.context must already be set.
     */
    private val sharedPerf: SharedPreferences =
        appConfig.context.getSharedPreferences(appConfig.context.packageName, Context.MODE_PRIVATE)

    override val preferences: SharedPreferences
        get() = sharedPerf

    /**
     * Performs a batch of edit operations on the shared preferences.
     * This method sets the editing state to true before executing the block and
     * sets it back to false after the block execution.
     *
     * @param block A lambda function where edit operations can be performed.
     * @return Returns the current instance of KeyValueStore.
     */
    fun batchEdit(block: KeyValueStore.() -> Unit): KeyValueStore {
        // If block throws, setEditing(false) is not reached.
        setEditing(true)
        block.invoke(this)
        setEditing(false)
        // Returns this so further calls can be chained.
        return this
    }
}
