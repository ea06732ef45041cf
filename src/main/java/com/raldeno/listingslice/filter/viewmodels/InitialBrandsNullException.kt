/*
 * Exception subclass with no message or cause; callers can tell it apart only by its type.
 */
package com.raldeno.listingslice.filter.viewmodels

internal class InitialBrandsNullException : Exception()
