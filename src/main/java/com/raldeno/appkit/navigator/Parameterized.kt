package com.raldeno.appkit.navigator

/**
 * A page parameter, sent as JSON in the deep link query parameter [name].
 */
interface Parameterized {
    val name: String
        get() = "params"

    val value: Any?
        get() = this
}
