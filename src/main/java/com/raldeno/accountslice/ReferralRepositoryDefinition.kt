/*
 * Koin definition lambda that builds a new ReferralRepository with no dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.ReferralRepository
import org.koin.core.definition.Definition

internal val ReferralRepositoryDefinition: Definition<ReferralRepository> = {
    ReferralRepository()
}
