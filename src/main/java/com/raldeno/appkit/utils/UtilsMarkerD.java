/*
 * Declares an empty final class UtilsMarkerD with no fields or methods.
 */
package com.raldeno.appkit.utils;

public final class UtilsMarkerD {
}
