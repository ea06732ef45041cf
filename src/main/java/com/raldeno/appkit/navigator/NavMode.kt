package com.raldeno.appkit.navigator

/**
 * How a destination is shown: each mode has its own transition in Navigator.getNavOptionsByNavMode.
 */
enum class NavMode {
    PUSH,
    PRESENT,
    RESET,
    DROP_DOWN
}
