package com.raldeno.pandakit.imagepick

/**
 * Defines the source type and cache location for image picking/capture operations.
 * 
 * Each source type corresponds to a specific cache directory and file prefix.
 * 
 */
enum class ImageCacheSource(
    val folder: String,
    val filePrefix: String
) {
    /**
     * Default source for general image picking or capture operations.
     * Cache folder: "default"
     * File prefix: "image"
     */
    DEFAULT("default", "image"),
    
    /**
     * Source for Product ID (PID) image picking or capture.
     * Cache folder: "pid"
     * File prefix: "pid"
     */
    PID_IMAGE("pid", "pid"),

    /**
     * Source for Return Attachment image picking or capture.
     * Cache folder: "return"
     * File prefix: "attachment"
     */
    RETURN_ATTACHMENT("return", "attachment");
    
    /**
     * Returns the CacheFile for this source type.
     */
    fun toCacheFile(): CacheFile = CacheFile(folder, filePrefix)
    
    companion object {
        /**
         * Find a CacheSource by name (case-insensitive), falling back to DEFAULT.
         */
        fun fromName(name: String?): ImageCacheSource {
            // This matches the enum constant name, not the folder. "pid_image" gives PID_IMAGE,
            // but "pid", null or unknown names give DEFAULT.
            return values().find {
                it.name.equals(name, ignoreCase = true)
            } ?: DEFAULT
        }
    }
}
