/*
 * Describes an event type as a property container whose event stream is fetched through the
 * supplied function on each access, and whose message name is prefixed by that stream's name.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Res
import com.renrilin.pop.events.DomainEventData
import com.renrilin.pop.events.EventStreamMap
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

class EventType<EVENT : BASE_EVENT, BASE_EVENT : DomainEventData>
(
    private val getEventStream : () -> EventStreamMap<BASE_EVENT>,
    domainName : String,
    name : String,
    schema : Int,
    klass : KClass<EVENT>,
    creator : KFunction<Res<EVENT>>,
    isOpen : Boolean,
    properties : List<Property<EVENT, *>>
) : PropertyContainerType<EVENT>(
    domainName,
    name,
    schema,
    klass,
    creator,
    isOpen,
    null,
    properties
  ) {

  val eventStream : EventStreamMap<BASE_EVENT> get() = getEventStream()

  /**
   * A stream named "orders" and a type named "created" give "orders.created".
   */
  override val messageName : String get() = "${eventStream.name}.$name"
}
