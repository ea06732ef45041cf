/*
 * Holds fixed composable lambdas as JvmField values on nested objects, one object per view, so
 * each is created once and shared rather than rebuilt at every composition. Grid-item lambdas run
 * in LazyGridItemScope and box lambdas in BoxScope, and none of them keeps state.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.localizedString

/**
 * Shared, stateless composable lambdas used by the account "me" views, grouped by the view file
 * they belong to (named ...Lambdas: the Compose compiler's own ComposableSingletons${'$'}<File>Kt
 * classes take the ...Kt names).
 */
internal object ComposableSingletons {

    object AccountContentViewLambdas {
        /**
         * Same body as lambda-2 but a separate instance; each draws a HorizontalDivider of
         * thickness spacing_XS_PLUS.
         */
        @JvmField internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit = {
            HorizontalDivider(
                thickness = spacing_XS_PLUS,
            )
        }

        @JvmField internal val `lambda-2`: @Composable LazyGridItemScope.() -> Unit = {
            HorizontalDivider(
                thickness = spacing_XS_PLUS,
            )
        }
    }

    object CampaignViewLambdas {
        /**
         * Empty body, so nothing is drawn inside the box.
         */
        @JvmField internal val `lambda-1`: @Composable BoxScope.() -> Unit = {}
    }

    object LoyaltyNonAccessViewLambdas {
        @JvmField internal val `lambda-1`: @Composable BoxScope.() -> Unit = {}
    }

    object WalletViewLambdas {
        /**
         * The title string is resolved from R.string.account_me_wallet_title each time this
         * composes.
         */
        @JvmField internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit = {
            TitleView(
                localizedString(R.string.account_me_wallet_title),
                AccountContentDescription.TV_WALLET_TITLE,
            )
        }

        /**
         * Uses the same spacing_XS_PLUS token as the account dividers.
         */
        @JvmField internal val `lambda-2`: @Composable LazyGridItemScope.() -> Unit = {
            HorizontalMarginView(spacing_XS_PLUS)
        }
    }
}
