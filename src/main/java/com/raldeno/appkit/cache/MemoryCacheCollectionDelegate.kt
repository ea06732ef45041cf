package com.raldeno.appkit.cache

import com.raldeno.appkit.common.getKeyName
import kotlin.reflect.KProperty

class MemoryCacheCollectionDelegate<T : Collection<Cacheable>> {
    /**
     * The key comes from the property. Assigning null removes the entry instead of storing it.
     */
    operator fun setValue(cache: MemoryCache, property: KProperty<*>, value: T?) {
        if (value != null)
            cache.put(getKeyName(property), value)
        else
            cache.remove(getKeyName(property))
    }

    operator fun getValue(cache: MemoryCache, property: KProperty<*>): T? {
        // The element type is an unchecked cast, so a mismatch shows only when elements are used.
        return (cache[getKeyName(property)] as? Collection<Cacheable>) as? T
    }
}
