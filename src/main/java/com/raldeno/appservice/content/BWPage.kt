/*
 * Base for pages, holding a code string and a list of customizable components.
 */
package com.raldeno.appservice.content

abstract class BWPage(open val code: String, open val components: List<BWCustomizable>)
