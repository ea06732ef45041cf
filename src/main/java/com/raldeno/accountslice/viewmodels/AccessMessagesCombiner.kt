package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.models.AccessMessageModel
import com.raldeno.accountslice.models.AccessOperationMessage
import com.raldeno.accountslice.models.AccessRewardConfig

internal object AccessMessagesCombiner {

    /**
     * Joins the given [accessMessages] and [accessRewardConfigs] into one list,
     * the access messages first.
     */
    fun combineAccessMessages(
        accessMessages: List<AccessMessageModel>,
        accessRewardConfigs: List<AccessRewardConfig>,
    ): List<AccessOperationMessage> {
        // The result is a new list; an empty input yields just the other list's items.
        return accessMessages + accessRewardConfigs
    }
}
