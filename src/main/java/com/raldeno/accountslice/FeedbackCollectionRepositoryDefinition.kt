/*
 * Koin definition lambda that constructs a FeedbackCollectionRepository and resolves no
 * dependencies from the scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.repos.FeedbackCollectionRepository
import org.koin.core.definition.Definition

internal val FeedbackCollectionRepositoryDefinition: Definition<FeedbackCollectionRepository> = {
    FeedbackCollectionRepository()
}
