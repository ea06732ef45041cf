/*
 * Koin definition lambda constructing a CreditRepository with no injected dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.CreditRepository
import org.koin.core.definition.Definition

internal val CreditRepositoryDefinition: Definition<CreditRepository> = {
    CreditRepository()
}
