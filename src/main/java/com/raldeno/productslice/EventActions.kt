/*
 * Marker interface that groups UI event handler interfaces under one common type.
 */
package com.raldeno.productslice

internal interface EventActions
