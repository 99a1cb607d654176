package com.renrilin.pop.serialization

import com.renrilin.pop.DomainObject

/**
 * A function we may use to stream [DomainObject] items one at a time.
 */
fun interface SubjectWriter {
    /**
     * Called once per item. As a fun interface, a lambda can serve as the writer.
     */
    fun write(item: DomainObject)
}
