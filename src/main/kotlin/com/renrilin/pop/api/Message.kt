package com.renrilin.pop.api

import com.renrilin.pop.DomainObject
import com.renrilin.pop.schema.ApiMessageType

abstract class Message : DomainObject() {
    abstract class Dto: DomainObject.Dto() {
        abstract fun toDomainObject_2(): Message
    }

    abstract fun toDto_2(): Dto

    /**
     * Supplies the name, required permissions and response class used by dispatch and send.
     */
    abstract fun getInfo___2(): ApiMessageType<out Message, out Message>
}
