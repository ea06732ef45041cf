/*
 * Holds general helpers. defer runs a block with a fresh Deferrable receiver and calls its
 * invokeAll when the block finishes. The safeLet overloads pass two to five nullable arguments to
 * a block only when all of them are non-null.
 */
package com.raldeno.appkit.utils

fun <T> defer(f: Deferrable.() -> T): T {
    val deferrable = Deferrable()
    return try {
        f.invoke(deferrable)
    } finally {
        // Because this is in finally, invokeAll runs whether f returns or throws; if invokeAll
        // throws, that exception replaces f's.
        deferrable.invokeAll()
    }
}

/**
 * Returns null both when any argument is null and when the block itself returns null. The nested
 * let calls only pass on the smart-cast non-null values.
 */
fun <T1 : Any, T2 : Any, R : Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    return if (p1 != null && p2 != null) p1.let { p1nn -> p2.let { p2nn -> block(p1nn, p2nn) } } else null
}

fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null)
        p1.let { p1nn ->
            p2.let { p2nn ->
                p3.let { p3nn ->
                    block(p1nn, p2nn, p3nn)
                }
            }
        }
    else null
}

fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null)
        p1.let { p1nn ->
            p2.let { p2nn ->
                p3.let { p3nn ->
                    p4.let { p4nn ->
                        block(p1nn, p2nn, p3nn, p4nn)
                    }
                }
            }
        }
    else null
}

fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, p4: T4?, p5: T5?, block: (T1, T2, T3, T4, T5) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null && p5 != null)
        p1.let { p1nn ->
            p2.let { p2nn ->
                p3.let { p3nn ->
                    p4.let { p4nn ->
                        p5.let { p5nn ->
                            block(p1nn, p2nn, p3nn, p4nn, p5nn)
                        }
                    }
                }
            }
        }
    else null
}
