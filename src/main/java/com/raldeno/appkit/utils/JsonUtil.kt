/*
 * Declares an empty class with an empty companion object and no other members.
 */
package com.raldeno.appkit.utils

class JsonUtil {
    companion object
}
