/*
 * Converts any `Number` to lowercase hex of its `Int` value; any other input throws
 * `ClassCastException`.
 */
package io.castle.highwind.android

object HexFormatter: Function1<Any?, String> {
    override operator fun invoke(value: Any?): String = (value as Number).toInt().toString(16)
}
