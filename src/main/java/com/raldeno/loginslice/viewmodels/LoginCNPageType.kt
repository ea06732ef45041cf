/*
 * Names the two pages LoginCNViewModel switches between: phone entry and password login.
 */
package com.raldeno.loginslice.viewmodels

enum class LoginCNPageType {
    PHONE,
    PASSWORD,
}
