package com.raldeno.pandakit.viewmodel

/**
 * Builds a key by joining eventName and type with an underscore, e.g. "share" and "done" give
 * "share_done".
 */
fun Bridge.getKeyByType(type: String) =
    "${eventName}_${type}"
