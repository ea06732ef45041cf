/*
 * A singleton exception with no message or cause, so every throw shares one instance.
 */
package com.raldeno.pandakit.search

object EmptyProductsException : Exception()
