/*
 * Base for API messages: each DTO converts back into a Message, and info__ carries the message's
 * API type metadata.
 */
package com.renrilin.pop.api

import com.renrilin.pop.DomainObject
import com.renrilin.pop.schema.ApiMessageType

abstract class Message : DomainObject() {
    abstract class Dto: DomainObject.Dto() {
        abstract override fun toDomainObject(): Message
    }

    abstract override fun toDto(): Dto

    abstract override val info__: ApiMessageType<out Message, out Message>
}
