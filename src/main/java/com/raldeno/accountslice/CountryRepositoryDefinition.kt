/*
 * Koin definition lambda that creates a CountryRepository without resolving any dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.CountryRepository
import org.koin.core.definition.Definition

internal val CountryRepositoryDefinition: Definition<CountryRepository> = {
    CountryRepository()
}
