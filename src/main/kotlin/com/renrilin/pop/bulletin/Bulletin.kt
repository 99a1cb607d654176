/*
 * Models a tree of bulletins and renders it as indented text. Each bulletin holds an immutable
 * list of child details, and each nesting level adds one more indent.
 */
package com.renrilin.pop.bulletin

import com.renrilin.pop.DomainObject
import com.renrilin.pop.RenderContext
import com.renrilin.pop.RuntimeObject
import com.google.common.collect.ImmutableList

abstract class Bulletin protected constructor(
    details: List<Bulletin>? = null
) : DomainObject() {
    /**
     * A null argument gives an empty list. Otherwise the list passes through select__ before it is
     * stored.
     */
    open override val details: ImmutableList<Bulletin> = details?.let {
        with(RuntimeObject) { it.select__() }
    } ?: ImmutableList.of()


    override fun renderDefault(context: RenderContext): String {
        return this.javaClass.simpleName + "()"
    }

    fun format(context: RenderContext = RenderContext.DEFAULT): String {
        val sb = StringBuilder()
        format(sb = sb, indent = "", indentText = "  ", context = context)
        return sb.toString()
    }

    fun format(
        sb: StringBuilder,
        indent: String,
        indentText: String,
        context: RenderContext
    ) {
        // Writes this bulletin at the current indent, then recurses into each detail on a new
        // line. For example, parent P with child C gives "P\n  C" with the two-space indent.
        sb.append(indent).append(context.render(this))
        for (detail in details) {
            detail.format(
                sb = sb.append("\n"),
                indent = indent + indentText,
                indentText = indentText,
                context = context
            )
        }
    }

    /**
     * Adds only this bulletin. Its details are not added.
     */
    open fun aggregateInto(destination: ImmutableList.Builder<Bulletin>) {
        destination.add(this)
    }

    abstract class Dto : DomainObject.Dto() {
        abstract override fun toDomainObject(): Bulletin
    }

    abstract override fun toDto(): Dto
}
