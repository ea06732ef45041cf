/*
 * Cache entries; a null byte size makes MemoryCache size them by their JSON form.
 */
package com.raldeno.appkit.cache

interface Cacheable {
    fun getByteSize(): Int? = null
}
