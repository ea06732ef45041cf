/*
 * Reduces a loading result and two ignored values to whether loading succeeded.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appkit.common.Result as FFResult

internal val generateContent = { loading: FFResult<Unit>, _: Unit, _: Unit? ->
    loading.isSuccess
}
