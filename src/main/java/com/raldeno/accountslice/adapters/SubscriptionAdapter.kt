/*
 * Builds the subscription list adapter, where topic rows and the toggle row are each drawn by
 * their own registered provider.
 */
package com.raldeno.accountslice.adapters

import com.raldeno.appkit.ui.recycleview.BaseListAdapter

class SubscriptionAdapter : BaseListAdapter<SubscriptionItem>(SubscriptionDiffCallback) {

    init {
        registerViewHolderProvider(SubscriptionItemTopicProvider())
        registerViewHolderProvider(SubscriptionItemToggleProvider())
    }
}
