/*
 * Declares an empty interface with no members in the content package.
 */
package com.raldeno.appservice.content

interface BWCustomizable
