package com.raldeno.appkit.store

/**
 * An interface to indicate that a class is serializable by the [SharedPreferenceStore].
 */
interface Storable
