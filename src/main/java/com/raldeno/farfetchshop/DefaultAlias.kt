/*
 * Declares an empty class with no members or behaviour.
 */
package com.raldeno.farfetchshop

class DefaultAlias
