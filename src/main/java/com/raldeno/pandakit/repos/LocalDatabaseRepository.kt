/*
 * Declares an empty interface; implementers gain no members from it.
 */
package com.raldeno.pandakit.repos

interface LocalDatabaseRepository {
}
