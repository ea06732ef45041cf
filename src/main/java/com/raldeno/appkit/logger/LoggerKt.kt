/*
 * Gives KeyValueStore a nullable logLevel, which Logger uses as its minimum level in debug builds.
 */
@file:JvmName("LoggerKt")

package com.raldeno.appkit.logger

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.logLevel by KeyValueStoreDelegate<LogLevel?>(LogLevel.INFO)
