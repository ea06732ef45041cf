/*
 * A single shared exception object, which toErrorMessage matches by identity to show the deletion
 * message.
 */
package com.raldeno.discoveryslice.common

internal object InvalidDetailException : Exception()
