/*
 * Property delegate that keeps a collection in MemoryCache under the property's keyName. Assigning
 * null removes the entry, and reading returns null when no entry exists.
 */
package com.raldeno.appkit.cache

import com.raldeno.appkit.common.keyName
import kotlin.reflect.KProperty

class MemoryCacheCollectionDelegate<T : Collection<Cacheable>> {
    operator fun setValue(cache: MemoryCache, property: KProperty<*>, value: T?) {
        if (value != null)
            cache.put(property.keyName, value)
        else
            cache.remove(property.keyName)
    }

    operator fun getValue(cache: MemoryCache, property: KProperty<*>): T? {
        return (cache[property.keyName] as? Collection<Cacheable>) as? T
    }
}
