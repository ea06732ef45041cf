/*
 * In preview or inspection mode only, configures ApiClient and stores a mock signed-in user with
 * one benefit in accountRepo, so previews can render account-dependent UI. Outside inspection mode
 * the composable does nothing.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ServiceConfigurable
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserBenefit
import com.raldeno.appservice.user.UserTier

@Composable
fun PreviewMockUserHelper(
    user: User = User(
        "mock-user-id", null, "mock-name", "mock-email@shop.example", null, null, null, null,
        "test", "test", null, null, null, null, null, null, null, null, null
    ),
    userTier: UserTier = UserTier.NONE,
) {
    // Mock the signed-in account only while rendering previews.
    if (LocalInspectionMode.current) {
        ApiClient.setup(object : ServiceConfigurable {})
        accountRepo.saveUser(user)
        // Exactly one benefit is stored, named by the tier's benefitName, so with the default
        // UserTier.NONE the benefit is NONE's name.
        accountRepo.updateBenefits(listOf(UserBenefit(userTier.benefitName, null, true)))
    }
}
