package com.raldeno.appkit.common

import com.raldeno.appkit.cache.MemoryCache

object AppKit {
    /**
     * The application configuration service.
     */
    lateinit var appConfig: AppConfigurable

    /**
     * The core module initialization status indicator.
     */
    val isInitialized: Boolean
        get() = this::appConfig.isInitialized

    /**
     * Initialize the core module with the application data during app start.
     *
     * @param appConfig The core module services.
     */
    fun init(appConfig: AppConfigurable) {
        // A later call replaces the earlier configuration; reading appConfig before the first call
        // throws, so check isInitialized.
        this.appConfig = appConfig
        // The memory cache trims itself when the system asks for memory.
        appConfig.context.registerComponentCallbacks(MemoryCache)
    }
}
