/*
 * Delegates local-data syncing to AppLauncher and suspends until that call completes.
 */
package com.raldeno.farfetchshop.app

suspend fun startNonBlockingRequestsSync() {
    AppLauncher.syncLocalData()
}
