package com.renrilin.pop.schema

import com.renrilin.pop.Res
import com.renrilin.pop.events.AggregateStreamSnapshot
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

/**
 * A [SnapshotType] is a [PropertyContainerType] describing the snapshot of an aggregate stream
 * ([AggregateStreamSnapshot]). It never has a base type.
 */
class SnapshotType<SNAPSHOT: AggregateStreamSnapshot>(
    domainName: String, name: String, schema: Int, creator: KFunction<Res<SNAPSHOT>>, isOpen: Boolean = false,
    klass: KClass<SNAPSHOT>, properties: List<Property<SNAPSHOT, *>>):
  PropertyContainerType<SNAPSHOT>(
      domainName = domainName,
      name = name,
      schema = schema,
      klass = klass,
      creator = creator,
      isOpen = isOpen,
      baseType = null,
      properties = properties)
