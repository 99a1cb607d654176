/*
 * Indexes runtime schemas for type lookup, keeping only the newest version of each schema name,
 * including schemas reached through dependencies. Types are indexed by Kotlin class and by message
 * type string, with aliases resolved onto the latter. Class and string misses defer to
 * fallbackMap, while typeref lookup uses only this map's own domains.
 */
package com.renrilin.pop.schema

import kotlin.reflect.KClass

class RuntimeMap(
    runtimeSchemas: List<RuntimeSchema>,
    aliases: Map<String, String> = mapOf(),
    private val fallbackMap: RuntimeMap? = null
) {

    private val domainNameMap: Map<String, RuntimeSchema>
    private val typeKlassMap: Map<KClass<*>, NamedType<*>>
    private val messageNameMap: Map<String, NamedType<*>>
    /**
     * Resolved once at construction; an alias whose target is unknown maps to null, so lookup
     * moves on to fallbackMap.
     */
    private val aliases: Map<String, NamedType<*>?>

    init {
        // Compute the most recent versions of schemas by name, eliminating older versions.
        val mostRecentSchemas = mutableMapOf<String, RuntimeSchema>()
        runtimeSchemas.forEach { it.collect(mostRecentSchemas) }
        domainNameMap = mostRecentSchemas.toMap()

        val types = domainNameMap.values.flatMap { it.types }

        typeKlassMap = types.associateBy { it.klass }
        messageNameMap = types.associateBy { it.typeRef.messageTypeString }
        this.aliases = aliases.mapValues { messageNameMap[it.value] }
    }

    fun get(klass: KClass<*>): NamedType<*>? {
        return typeKlassMap[klass] ?: fallbackMap?.get(klass)
    }

    fun get(messageTypeString: String): NamedType<*>? {
        // A direct message name wins over an alias with the same string.
        return messageNameMap[messageTypeString] ?: aliases[messageTypeString] ?: fallbackMap?.get(messageTypeString)
    }

    operator fun get(typeref: DomainTypeRef): DomainType {
        // Wrapper refs recurse into their element types, so an unregistered domain or name nested
        // inside still throws here. A map key must resolve to a named type.
        return when (typeref) {
            is NamedTypeRef -> {
                val domain = domainNameMap[typeref.typeDomain] ?: throw Exception("domain '${typeref.typeDomain}' is not registered")
                domain[typeref] ?: throw Exception("typeref '${typeref.typeName}/${typeref.typeSchema}' was not found in domain '${typeref.typeDomain}'")
            }
            is OptionalTypeRef -> OptionalType(get(typeref.elementType))
            is PatchTypeRef -> PatchType(get(typeref.elementType))
            is ListTypeRef -> ListType(get(typeref.elementType))
            is SetTypeRef -> SetType(get(typeref.elementType))
            is MapTypeRef -> MapType(get(typeref.keyType) as NamedType<*>, get(typeref.elementType))
            is AnyDomainObjectRef -> AnyDomainObjectType
        }
    }

    fun containsDomain(domainName: String): Boolean {
        return domainNameMap.containsKey(domainName)
    }
}
