/*
 * Holds a list of CellItem entries for an operations home section; Moshi generates its JSON
 * adapter, and ElementType marks the list's element class.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OperationWidget(
    @param:ElementType(CellItem::class)
    val operationals: List<CellItem>?
) : HomeWidget() {
    fun copy(
        @ElementType(CellItem::class) operationals: List<CellItem>? = this.operationals
    ): OperationWidget {
        return OperationWidget(operationals)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperationWidget) return false

        if (operationals != other.operationals) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode returns 0 for a null list, which keeps it consistent with
        // equals.
        return operationals.hashCode()
    }

    override fun toString(): String {
        return "OperationWidget(operationals=$operationals)"
    }

}
