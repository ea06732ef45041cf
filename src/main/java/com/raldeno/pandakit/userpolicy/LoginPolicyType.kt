/*
 * Keys the per-policy agreement flags checked before login; COMMON is also the fallback answer
 * when none are pending.
 */
package com.raldeno.pandakit.userpolicy

enum class LoginPolicyType {
    COMMON,
    PERSONAL_SHARING_POLICY
}
