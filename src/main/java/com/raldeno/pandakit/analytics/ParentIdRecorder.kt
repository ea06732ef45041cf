/*
 * Adds parent-id entries to an analytics attribute map by default, taking them from the
 * ParentIdParameterized that each implementer exposes.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.logger.Logger
import com.raldeno.pandakit.navigations.ParentIdParameterized

interface ParentIdRecorder {
    val parentIdParameterized: ParentIdParameterized?

    fun appendParentIds(attributes: Map<String, Any>): Map<String, Any> {
        val parentIdParameterized = this.parentIdParameterized
        // Works on a copy, so the caller's map is left unchanged; the lambda's attributes is that
        // copy. With no parentIdParameterized, the copy is returned unchanged and nothing is
        // logged.
        return attributes.toMutableMap().also { attributes ->
            parentIdParameterized?.let { parameter ->
                parameter.parentId?.let {
                    attributes["parentId"] = it
                }

                parameter.previousParentId?.let {
                    attributes["previousParentId"] = it
                }
                Logger.debug("Parent Id of current page ${this::class.java.simpleName} ||${parameter.parentId} || ${parameter.previousParentId} || ${attributes["uniqueViewId"]}")
            }

        }
    }
}
