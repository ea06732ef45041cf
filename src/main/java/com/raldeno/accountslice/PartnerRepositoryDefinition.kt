/*
 * Koin definition lambda that builds a new PartnerRepository with no dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.PartnerRepository
import org.koin.core.definition.Definition

internal val PartnerRepositoryDefinition: Definition<PartnerRepository> = {
    PartnerRepository()
}
