/*
 * Koin definition lambda returning a new ExternalBindingRepository; it resolves nothing from the
 * scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.ExternalBindingRepository
import org.koin.core.definition.Definition

internal val ExternalBindingRepositoryDefinition: Definition<ExternalBindingRepository> = {
    ExternalBindingRepository()
}
