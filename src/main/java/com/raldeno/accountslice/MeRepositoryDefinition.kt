/*
 * Koin definition lambda constructing a MeRepository with no injected dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.MeRepository
import org.koin.core.definition.Definition

internal val MeRepositoryDefinition: Definition<MeRepository> = {
    MeRepository()
}
