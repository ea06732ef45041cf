/*
 * Wraps HomeFragment.analytics_clickRecommendation as a two-argument function object bound to one
 * fragment. The name and JVM signature given to FunctionReferenceImpl describe that target for
 * reflection, and invoke forwards the position and widget to it unchanged.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.pandakit.recommendation.RecommendationWidget
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 推荐商品点击处理器
 */
internal class RecommendationClickHandler(receiver: HomeFragment) :
    FunctionReferenceImpl(
        2,
        receiver,
        HomeFragment::class.java,
        "analytics_clickRecommendation",
        "analytics_clickRecommendation(ILcom/raldeno/pandakit/recommendation/RecommendationWidget;)V",
        0
    ),
    Function2<Int, RecommendationWidget, Any?> {
    override fun invoke(position: Int, widget: RecommendationWidget) =
        (receiver as HomeFragment).analytics_clickRecommendation(position, widget)
}
