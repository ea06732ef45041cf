/*
 * Koin definition lambda that builds a new SettingRepository with no dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.SettingRepository
import org.koin.core.definition.Definition

internal val SettingRepositoryDefinition: Definition<SettingRepository> = {
    SettingRepository()
}
