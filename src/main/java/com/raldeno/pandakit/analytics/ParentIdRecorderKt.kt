/*
 * Sets a parent id on the intercepted object when that object is a ParentIdRecorder.
 */
package com.raldeno.pandakit.analytics

import org.aspectj.lang.JoinPoint

internal fun JoinPoint.initializeParentId(id: String) {
    (this.`this` as? ParentIdRecorder)
        ?.also { recorder ->
            recorder.parentIdParameterized?.also {
                // Only an empty parentId is written, so the first id set is kept.
                if (it.parentId == null) {
                    it.parentId = id
                }
            }
        }
}
