/*
 * Base for reward rows, each holding the layout resource it renders with.
 */
package com.raldeno.loyaltyslice.models.taskcenter

abstract class TaskRewardUIModel(val resId: Int)
