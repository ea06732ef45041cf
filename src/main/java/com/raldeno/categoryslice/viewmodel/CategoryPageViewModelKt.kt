/*
 * Defines a file-private constant, -1, as the default selected menu index.
 */
package com.raldeno.categoryslice.viewmodel

private const val DEFAULT_SELECTED_MENU_INDEX = -1
