/*
 * Holds process-wide login prompt state: a flag that can only be set inside this object, and a
 * coroutine scope on the main dispatcher.
 */
package com.raldeno.pandakit.utils

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object LoginTouchPointManager {
    var showShowLoginForATW = AtomicBoolean(true)
        private set
    val loginTouchPointScope = CoroutineScope(Dispatchers.Main)
}
