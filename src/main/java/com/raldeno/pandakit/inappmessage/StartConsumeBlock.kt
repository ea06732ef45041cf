package com.raldeno.pandakit.inappmessage

import kotlinx.coroutines.CoroutineScope

/**
 * Start consume messages and persist to local database.
 */
private class StartConsumeBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; all work is done in persistToLocalDatabase.
        InAppMessageConsumer.persistToLocalDatabase()
    }

}
