/*
 * A fixed-look operation message in which only the message and deeplink vary. The icon, title and
 * see-more text are set, and the two texts are localized once at construction.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString

class AccessRewardConfig(override val message: String?, override val deeplink: String?) : AccessOperationMessage {
    override val iconResId: Int
        get() = R.drawable.ic_share_star
    override val title: String = localizedString(R.string.account_me_access_reward)
    override val seeMoreText: String = localizedString(R.string.account_me_access_reward_seemore)
}
