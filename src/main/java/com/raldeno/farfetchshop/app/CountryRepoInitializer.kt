/*
 * Supplies a new CountryRepository instance each time it is invoked as a function.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.accountslice.repos.CountryRepository

internal object CountryRepoInitializer : () -> CountryRepository {
    override fun invoke(): CountryRepository {
        return CountryRepository()
    }
}
