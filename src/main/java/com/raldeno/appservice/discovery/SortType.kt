package com.raldeno.appservice.discovery

/** Sort options, each backed by its [code] string. */
enum class SortType(val code: String) {
    DEFAULT("ranking:default"),
    NEWEST("publicationDate:desc");

    /**
     * Returning code means that string interpolation yields, for example, "ranking:default" for
     * DEFAULT.
     */
    override fun toString(): String = code
}
