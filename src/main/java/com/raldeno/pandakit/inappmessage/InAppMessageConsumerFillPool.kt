package com.raldeno.pandakit.inappmessage

/**
 * Fills the pool by starting the consumption with the flag set.
 * */
internal suspend fun InAppMessageConsumer.fillPool() = startConsume(true)
