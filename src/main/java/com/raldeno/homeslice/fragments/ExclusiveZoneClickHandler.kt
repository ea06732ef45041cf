/*
 * Wraps HomeFragment.analytics_onExclusiveZoneContentClick as a six-argument function object bound
 * to one fragment. The FunctionReferenceImpl super-call records the arity, bound receiver, owner
 * class, method name and JVM signature, which describe that target for reflection. invoke forwards
 * its six arguments unchanged to the receiver.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.pandakit.analytics.ExitInteraction
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 专属专区内容卡片点击处理器
 */
internal class ExclusiveZoneClickHandler(receiver: HomeFragment) :
    FunctionReferenceImpl(
        6,
        receiver,
        HomeFragment::class.java,
        "analytics_onExclusiveZoneContentClick",
        "analytics_onExclusiveZoneContentClick(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/raldeno/pandakit/analytics/ExitInteraction\$InteractionType;)V",
        0
    ),
    Function6<Int, Int, String, String, String?, ExitInteraction.InteractionType, Any?> {
    /**
     * The stored receiver is cast back to HomeFragment, and the target's result is returned as
     * Function6's Any?.
     */
    override fun invoke(
        position: Int,
        subPosition: Int,
        contentId: String,
        contentName: String,
        extra: String?,
        interactionType: ExitInteraction.InteractionType
    ) = (receiver as HomeFragment).analytics_onExclusiveZoneContentClick(
        position,
        subPosition,
        contentId,
        contentName,
        extra,
        interactionType
    )
}
