/*
 * Turns each Result from a LiveData into screen state. Loading shows the loading indicator and
 * hides both the content and the error page. Success dismisses the indicator and shows the
 * content. Any other result dismisses the indicator, hides the content and shows the retryable
 * error page.
 */
package com.raldeno.categoryslice.fragments

import androidx.lifecycle.Observer
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment

internal class ResultLoadingObserver<T>(
    private val fragment: BaseFragment<*>,
    private val cancelable: Boolean,
    private val category: CategoryFragment
) : Observer<Result<T>> {
    override fun onChanged(result: Result<T>) {
        when (result) {
            is Result.Loading -> {
                fragment.showLoading(cancelable, result.message)
            }
            else -> {
                fragment.dismissLoading(cancelable)
            }
        }
        // CategoryFragment passes itself as both fragment and category.
        when (result) {
            is Result.Loading -> {
                category.setContentVisible(false)
                category.hideErrorPage()
            }
            is Result.Success -> {
                category.setContentVisible(true)
                category.hideErrorPage()
            }
            else -> {
                category.setContentVisible(false)
                category.showErrorPage()
            }
        }
    }
}
