/*
 * Base class for parameters: previousParentId is fixed at construction, while parentId is mutable
 * and starts as null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized

public abstract class ParentIdParameterized(
    public open val previousParentId: String?
) : Parameterized {
    public var parentId: String? = null
}
