/*
 * Property delegate that stores one Cacheable in MemoryCache as a single-element list under the
 * property's keyName. Reading returns the first element, and assigning null removes the entry.
 */
package com.raldeno.appkit.cache

import com.raldeno.appkit.common.keyName
import kotlin.reflect.KProperty

class MemoryCacheDelegate<T : Cacheable> {
    operator fun setValue(cache: MemoryCache, property: KProperty<*>, value: T?) {
        if (value != null)
            cache.put(property.keyName, listOf(value))
        else
            cache.remove(property.keyName)
    }

    operator fun getValue(cache: MemoryCache, property: KProperty<*>): T? {
        return cache[property.keyName]?.first() as? T
    }
}
