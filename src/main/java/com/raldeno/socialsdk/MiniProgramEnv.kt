/*
 * Lists the three mini program environments that a configuration can select.
 */
package com.raldeno.socialsdk

enum class MiniProgramEnv {
    RELEASE, TEST, PREVIEW
}
