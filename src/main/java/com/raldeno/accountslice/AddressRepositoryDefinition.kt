/*
 * Koin definition lambda that builds a new AddressRepository with no injected dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.AddressRepository
import org.koin.core.definition.Definition

internal val AddressRepositoryDefinition: Definition<AddressRepository> = {
    AddressRepository()
}
