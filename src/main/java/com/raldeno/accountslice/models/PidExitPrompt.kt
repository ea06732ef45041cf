package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.fragments.PromptFragment

/**
 * The prompts of the personal-id form when the user leaves it unfinished. Positive keeps the form
 * open; negative leaves without saving.
 */
enum class PidExitPrompt(val promptConfigs: PromptFragment.PromptConfigs) {
    NEED_SAVE(exitPrompt(R.string.account_profile_save_tips_title, R.string.account_profile_save_tips_content)),
    IMAGE_MISSING(exitPrompt(R.string.account_account_pid_id_upload_title, R.string.account_pid_exit_image_missing)),
    IMAGE_MISSING_EDIT(exitPrompt(R.string.account_account_pid_id_upload_title, R.string.account_pid_exit_image_missing)),
    PID_INFO_MISSING(exitPrompt(R.string.account_account_pid_id_upload_title, R.string.account_pid_exit_info_missing)),
}

private fun exitPrompt(titleRes: Int, messageRes: Int) = PromptFragment.PromptConfigs(
    titleRes = titleRes,
    messageRes = messageRes,
    positiveBtnRes = R.string.account_pid_id_upload_error_exist_without_saving_cancel,
    negativeBtnRes = R.string.account_pid_id_upload_error_exist_without_saving_confirm,
    ctaStyle = PromptFragment.CTAStyle.DUO,
)
