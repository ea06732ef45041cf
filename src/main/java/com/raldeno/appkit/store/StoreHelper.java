/*
 * Declares a final class StoreHelper with no fields or methods.
 */
package com.raldeno.appkit.store;

public final class StoreHelper {
}
