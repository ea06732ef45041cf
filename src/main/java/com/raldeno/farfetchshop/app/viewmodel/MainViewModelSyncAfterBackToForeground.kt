/*
 * Delegates the return-to-foreground refresh to AppLauncher's local data sync, suspending until it
 * finishes.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.farfetchshop.app.AppLauncher

internal suspend fun syncAfterBackToForeground() {
    AppLauncher.syncLocalData()
}
