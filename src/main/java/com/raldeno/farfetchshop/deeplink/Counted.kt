/*
 * Stores a list as a chain of fixed-size nodes. of builds the chain from a List and toList
 * flattens it back in the same order. tail goes through both.
 */
package com.raldeno.farfetchshop.deeplink

/**
 * A list of elements typed by how many there are; lists longer than six
 * continue in [N6.remainder].
 */
sealed class Counted<out T> {

    /**
     * One shared object serves every element type via Counted<Nothing> and the out variance.
     */
    object N0 : Counted<Nothing>()

    data class N1<out T>(val e1: T) : Counted<T>()

    data class N2<out T>(val e1: T, val e2: T) : Counted<T>()

    data class N3<out T>(val e1: T, val e2: T, val e3: T) : Counted<T>()

    data class N4<out T>(
        val e1: T,
        val e2: T,
        val e3: T,
        val e4: T,
    ) : Counted<T>()

    data class N5<out T>(
        val e1: T,
        val e2: T,
        val e3: T,
        val e4: T,
        val e5: T,
    ) : Counted<T>()

    data class N6<out T>(
        val e1: T,
        val e2: T,
        val e3: T,
        val e4: T,
        val e5: T,
        val e6: T,
        val remainder: Counted<T>,
    ) : Counted<T>()

    /**
     * Drops the first element by flattening and rebuilding, which takes time linear in the size.
     * Calling it on N0 returns N0 instead of failing. Example: seven elements are N6 with
     * remainder N1; tail gives six, an N6 with remainder N0.
     */
    fun tail(): Counted<T> = if (this == N0) this else of(toList().drop(1))

    fun toList(): List<T> = when (this) {
        N0 -> emptyList()
        is N1 -> listOf(e1)
        is N2 -> listOf(e1, e2)
        is N3 -> listOf(e1, e2, e3)
        is N4 -> listOf(e1, e2, e3, e4)
        is N5 -> listOf(e1, e2, e3, e4, e5)
        is N6 -> listOf(e1, e2, e3, e4, e5, e6) + remainder.toList()
    }

    companion object {
        fun <T> of(elements: List<T>): Counted<T> = when (elements.size) {
            0 -> N0
            1 -> N1(elements[0])
            2 -> N2(elements[0], elements[1])
            3 -> N3(elements[0], elements[1], elements[2])
            4 -> N4(elements[0], elements[1], elements[2], elements[3])
            5 -> N5(elements[0], elements[1], elements[2], elements[3], elements[4])
            else ->
                N6(
                    e1 = elements[0],
                    e2 = elements[1],
                    e3 = elements[2],
                    e4 = elements[3],
                    e5 = elements[4],
                    e6 = elements[5],
                    remainder = of(elements.subList(fromIndex = 6, toIndex = elements.size)),
                )
        }
    }
}
