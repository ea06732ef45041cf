/*
 * Lists the codes for the access-message query; toString gives each name in lowercase.
 */
package com.raldeno.appservice.message

enum class AccessMessageCode {
    POS,
    PLP,
    ME;

    /**
     * For example, PLP is sent as "plp".
     */
    override fun toString(): String {
        return name.lowercase()
    }
}
