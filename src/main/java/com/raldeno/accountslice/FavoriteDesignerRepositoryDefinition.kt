/*
 * Koin definition lambda returning a new FavoriteDesignerRepository; it resolves nothing from the
 * scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.FavoriteDesignerRepository
import org.koin.core.definition.Definition

internal val FavoriteDesignerRepositoryDefinition: Definition<FavoriteDesignerRepository> = {
    FavoriteDesignerRepository()
}
