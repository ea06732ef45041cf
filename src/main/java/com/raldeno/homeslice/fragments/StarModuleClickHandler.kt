/*
 * Wraps HomeFragment.onStarModuleClick as a five-argument function object bound to one fragment.
 * invoke forwards position, gender, brandUid, click type and star state unchanged, and a null
 * gender or brandUid is passed on as null. The FunctionReferenceImpl metadata records that
 * target's name and its JVM signature.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.models.StarUiState
import com.raldeno.homeslice.viewmodels.StarClickType
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Star模块点击处理器
 */
internal class StarModuleClickHandler(receiver: HomeFragment) :
    FunctionReferenceImpl(
        5,
        receiver,
        HomeFragment::class.java,
        "onStarModuleClick",
        "onStarModuleClick(ILjava/lang/String;Ljava/lang/String;Lcom/raldeno/homeslice/viewmodels/StarClickType;Lcom/raldeno/homeslice/models/StarUiState;)V",
        0
    ),
    Function5<Int, String?, String?, StarClickType, StarUiState, Any?> {
    override fun invoke(
        position: Int,
        gender: String?,
        brandUid: String?,
        clickType: StarClickType,
        starState: StarUiState
    ) = (receiver as HomeFragment).onStarModuleClick(
        position,
        gender,
        brandUid,
        clickType,
        starState
    )
}
