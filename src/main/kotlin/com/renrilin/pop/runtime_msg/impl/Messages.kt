/*
 * Defines immutable message values (bulletins) for event-store, validation, serialization,
 * authorization and transport failures, each nested in the Messages object as a Bulletin subclass.
 * Each concrete class follows the same pattern. A public constructor builds it directly. Companion
 * tryCreate and tryCreateFromOptionals build it through a RuntimeObjectCtorStatus and return a
 * Res. A mutable Dto converts back through tryCreateFromOptionals, and a companion BulletinType is
 * linked to the shared Messages.info__. Equality and hashing compare the exact runtime class and
 * the declared fields; details never take part. The transport and authorization types form small
 * hierarchies, and each subtype names its base type's info__ as the parent in its BulletinType.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.bulletin.BulletinSetMap
import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.Property
import java.util.Objects

public object Messages {
    /**
     * The set map that every BulletinType below reaches through a lambda returning this field. The
     * "runtime_msg" string passed here is also the first argument of each of those descriptors.
     */
    public val info__: BulletinSetMap = BulletinSetMap("runtime_msg", "messages")

    /**
     * An error occurred writing to the event store.
     */
    public class EventStoreWriteFailure1 private constructor(
        public val description: String,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): Bulletin(details)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        // Passes a status built with true, while tryCreate builds one with false and turns it into
        // a Res through toResultWith. Callers who want a Res instead of a plain object use the
        // companion. The description default of "" matches the fallback in tryCreateFromOptionals
        // and the "" given to PropertyInfo.description.
        public constructor(description: String = "", details: List<Bulletin>? = null): this(description, details, RuntimeObjectCtorStatus(true))

        // Supports destructuring: val (d) = failure yields description. details has no component.
        public operator fun component1(): String = description

        // Calls the public constructor without details, so the copy always has null details even
        // when the receiver had some. Only description is carried over or replaced.
        public fun copy(description: String = this.description): EventStoreWriteFailure1 = EventStoreWriteFailure1(description)

        // Caches Objects.hash(description), which equals 31 + description.hashCode(); a
        // description of "" gives 31. Because 0 marks "not yet computed", a description whose
        // combined hash is 0 is recomputed on each call, with the same result. description is a
        // val, so the cached value never goes stale.
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(description)
            }
            return _hashcode
        }

        // Compares description only, so two failures with the same description but different
        // details are equal. This matches hashCode, which also ignores details.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as EventStoreWriteFailure1
            return description == other.description
        }

        // The fixed prefix is followed by description as formatted by context.render, so the
        // RenderContext controls how the field text appears.
        override fun renderDefault(context: RenderContext): String = "Failed to write to event store. ${context.render(description)}"

        // Calls renderDefault with no context argument, so string conversion and default rendering
        // give the same text.
        override fun toString(): String = renderDefault()

        // Exposes the companion descriptor per instance. The narrowed type lets code holding this
        // class get BulletinType<out EventStoreWriteFailure1> without a cast.
        override val info__: BulletinType<out EventStoreWriteFailure1> get() = Companion.info__

        override fun toDto(): Dto {
            val dto = Dto()
            dto.description = description
            return dto
        }

        public class Dto: Bulletin.Dto()
        {
            /**
             * Null means "not set". On conversion, tryCreateFromOptionals turns null into "", so
             * an empty Dto() becomes EventStoreWriteFailure1("").
             */
            public var description: String? = null

            /**
             * Converts through the same factory that info__ registers, and hands any Failure
             * result to orReportCreateFailure instead of returning it.
             */
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun toDomainObject(): EventStoreWriteFailure1 = tryCreateFromOptionals(
                description = description
            ).orReportCreateFailure()
        }

        // Field metadata for the descriptor. The "" argument matches the constructor default for
        // description. The last argument is the isSubject flag, which other properties in this
        // file pass by name.
        public object PropertyInfo {
            /**
             * The owner is passed as a lambda rather than read directly. Building the companion's
             * info__ evaluates PropertyInfo.description, which can initialize this object while
             * info__ is still unassigned. A direct read at that point could capture null.
             */
            public val description: Property<EventStoreWriteFailure1, String> = Property(
                { EventStoreWriteFailure1.info__ },
                "description",
                EventStoreWriteFailure1::description,
                EventStoreWriteFailure1DescriptionStringType,
                "",
                false
            )
        }

        public companion object {

            /**
             * Unlike the public constructor, passes a status created with false. toResultWith then
             * produces the Res from that status and the built object.
             */
            public fun tryCreate(description: String = "", details: List<Bulletin>? = null): Res<EventStoreWriteFailure1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = EventStoreWriteFailure1(description, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * Used for loosely typed input: the Dto and the factory slot of info__. A null
             * description is replaced by "", the same default as the constructor.
             */
            public fun tryCreateFromOptionals(
                description: String? = "",
                details: List<Bulletin>? = null
            ): Res<EventStoreWriteFailure1> {
                // Each call gets a fresh status. The failed check comes before construction, so a
                // failure returns Failure(failureMessage) without building an object. No
                // requireNotNull runs here because description has a fallback.
                val ctorStatus = RuntimeObjectCtorStatus(false)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                // The ?: fallback means the built object never holds a null description.
                val obj = EventStoreWriteFailure1(description ?: "", details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * Arguments are the shared "runtime_msg" string, a lazy link to Messages.info__, the
             * type name, the number 1, the class, and the factory. Next comes a flag that is true
             * in this file only for the open and abstract types, then a parent slot (null for base
             * types), then the property list.
             */
            public val info__: BulletinType<EventStoreWriteFailure1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "event_store_write_failure",
                1,
                EventStoreWriteFailure1::class,
                ::tryCreateFromOptionals,
                false,
                null,
                listOf(PropertyInfo.description)
            )
        } // companion
    }
    
    /**
     * Represents an empty bulletin.
     */
    public class EmptyBulletin1 private constructor(details: List<Bulletin>? = null, status__: RuntimeObjectCtorStatus): Bulletin(details) {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * The Dto has no fields. Conversion calls tryCreateFromOptionals with no arguments, so the
         * rebuilt bulletin has null details.
         */
        public class Dto: Bulletin.Dto()
        {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun toDomainObject(): EmptyBulletin1 = tryCreateFromOptionals(
                
            ).orReportCreateFailure()
        }

        /**
         * Narrowed descriptor access, as in the other types.
         */
        override val info__: BulletinType<out EmptyBulletin1> get() = Companion.info__

        /**
         * The only state is details, which equals, hashCode, renderDefault and toDto all ignore.
         */
        public constructor(details: List<Bulletin>? = null): this(details, RuntimeObjectCtorStatus(true))

        /**
         * Renders no text, so toString yields the same empty result.
         */
        override fun renderDefault(context: RenderContext): String = ""

        override fun toString(): String = renderDefault()

        /**
         * Returns a fresh Dto with nothing to fill in.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            return dto
        }

        /**
         * After the class check nothing else is compared, so any two EmptyBulletin1 instances are
         * equal, whatever their details.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as EmptyBulletin1
            return true
        }

        /**
         * Objects.hash() with no arguments hashes an empty array and returns 1. Every instance
         * therefore hashes to 1, which agrees with every instance being equal.
         */
        public override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        public companion object {
            /**
             * Same status-to-Res path as the other tryCreate methods. Only details can be
             * supplied.
             */
            public fun tryCreate(details: List<Bulletin>? = null): Res<EmptyBulletin1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = EmptyBulletin1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * No fields can be null, so no requireNotNull calls come before the failed check.
             */
            public fun tryCreateFromOptionals(
                details: List<Bulletin>? = null
            ): Res<EmptyBulletin1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                val obj = EmptyBulletin1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * The property list is empty because the class declares no fields.
             */
            public val info__: BulletinType<EmptyBulletin1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "empty_bulletin",
                1,
                EmptyBulletin1::class,
                ::tryCreateFromOptionals,
                false,
                null,
                listOf()
            )
            
        } // companion
    }
    
    /**
     * Represents multiple bulletins.
     */
    public class AggregateBulletin1 private constructor(details: List<Bulletin>? = null, status__: RuntimeObjectCtorStatus): Bulletin(details) {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * As with EmptyBulletin1.Dto, only the type survives the round trip. The aggregated
         * bulletins live in details and are never written to the Dto.
         */
        public class Dto: Bulletin.Dto()
        {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun toDomainObject(): AggregateBulletin1 = tryCreateFromOptionals(
                
            ).orReportCreateFailure()
        }

        override val info__: BulletinType<out AggregateBulletin1> get() = Companion.info__

        /**
         * The bulletins being aggregated are passed as details. The class holds nothing else.
         */
        public constructor(details: List<Bulletin>? = null): this(details, RuntimeObjectCtorStatus(true))

        /**
         * The text is fixed whatever details contains, including null or an empty list. Specifics
         * are only reachable through details.
         */
        override fun renderDefault(context: RenderContext): String = "Multiple failures occurred; see details"

        override fun toString(): String = renderDefault()

        override fun toDto(): Dto {
            val dto = Dto()
            return dto
        }

        /**
         * An aggregate with two detail bulletins equals one with none, because only the class is
         * compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as AggregateBulletin1
            return true
        }

        /**
         * Always Objects.hash() = 1, consistent with equals.
         */
        public override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        public companion object {
            public fun tryCreate(details: List<Bulletin>? = null): Res<AggregateBulletin1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = AggregateBulletin1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                details: List<Bulletin>? = null
            ): Res<AggregateBulletin1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                val obj = AggregateBulletin1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * Registered with no properties, since the aggregated content exists only in details.
             */
            public val info__: BulletinType<AggregateBulletin1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "aggregate_bulletin",
                1,
                AggregateBulletin1::class,
                ::tryCreateFromOptionals,
                false,
                null,
                listOf()
            )
            
        } // companion
    }
    
    /**
     * A known field had a value deemed to be invalid. See .details if present
     * for more detailed information.
     */
    public class ValidationFailed1 private constructor(
        public val reason: String,
        public val name: String,
        public val index: String,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): Bulletin(details)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * reason has no default and must be given. name and index default to "", matching the
         * fallbacks in tryCreateFromOptionals.
         */
        public constructor(reason: String, name: String = "", index: String = "", details: List<Bulletin>? = null): this(reason, name, index, details, RuntimeObjectCtorStatus(true))

        /**
         * Components follow constructor order: reason, name, index.
         */
        public operator fun component1(): String = reason

        public operator fun component2(): String = name

        public operator fun component3(): String = index

        /**
         * Builds through the public constructor, so details are dropped, as in the other copy
         * methods.
         */
        public fun copy(reason: String = this.reason, name: String = this.name, index: String = this.index): ValidationFailed1 = ValidationFailed1(reason, name, index)

        /**
         * Hashes the three strings in order, so swapping the name and index values generally
         * changes the hash. The 0 sentinel works as in the other cached hashes.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(reason, name, index)
            }
            return _hashcode
        }

        /**
         * Compares reason, name and index, ignoring details.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ValidationFailed1
            return reason == other.reason && name == other.name && index == other.index
        }

        /**
         * name and index are rendered back to back inside the quotes. For example, name "items"
         * and index "[2]" show as 'items[2]' when render passes text through unchanged, and reason
         * follows the colon.
         */
        override fun renderDefault(context: RenderContext): String = "the value passed for '${context.render(name)}${context.render(index)}' was invalid: ${context.render(reason)}"

        override fun toString(): String = renderDefault()

        override val info__: BulletinType<out ValidationFailed1> get() = Companion.info__

        /**
         * Copies all three fields. details are not carried.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            dto.reason = reason
            dto.name = name
            dto.index = index
            return dto
        }

        public class Dto: Bulletin.Dto(
            
        )
        {
            /**
             * On conversion a null reason is rejected, while null name and index become "".
             */
            public var reason: String? = null
            public var name: String? = null
            public var index: String? = null

            /**
             * A Dto without reason fails in tryCreateFromOptionals, and that Failure goes to
             * orReportCreateFailure.
             */
            override fun toDomainObject(): ValidationFailed1 = tryCreateFromOptionals(
                reason = reason,
                name = name,
                index = index
            ).orReportCreateFailure()
        }

        /**
         * reason gets no default-value argument, while name and index pass "". This mirrors which
         * constructor parameters have defaults.
         */
        public object PropertyInfo {
            public val reason: Property<ValidationFailed1, String> = Property(
                { ValidationFailed1.info__ },
                "reason",
                ValidationFailed1::reason,
                ValidationFailed1ReasonType,
                isSubject = false
            )
            public val name: Property<ValidationFailed1, String> = Property(
                { ValidationFailed1.info__ },
                "name",
                ValidationFailed1::name,
                ValidationFailed1NameType,
                "",
                false
            )
            public val index: Property<ValidationFailed1, String> = Property(
                { ValidationFailed1.info__ },
                "index",
                ValidationFailed1::index,
                ValidationFailed1IndexType,
                "",
                false
            )
        }

        public companion object {

            /**
             * Direct-typed counterpart of tryCreateFromOptionals. No null checks are needed
             * because the parameter types exclude null.
             */
            public fun tryCreate(reason: String, name: String = "", index: String = "", details: List<Bulletin>? = null): Res<ValidationFailed1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = ValidationFailed1(reason, name, index, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * reason is nullable so Dto values can be passed straight in, but it is still
             * required.
             */
            public fun tryCreateFromOptionals(
                reason: String?,
                name: String? = "",
                index: String? = "",
                details: List<Bulletin>? = null
            ): Res<ValidationFailed1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                // The !! on reason below depends on this check and the failed test after it
                // returning before the constructor runs when reason is null.
                PropertyInfo.reason.requireNotNull(reason, ctorStatus)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                // Only reason is asserted non-null. name and index fall back to "" instead of
                // failing.
                val obj = ValidationFailed1(reason!!, name ?: "", index ?: "", details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * Lists all three properties in constructor order. No parent type.
             */
            public val info__: BulletinType<ValidationFailed1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "validation_failed",
                1,
                ValidationFailed1::class,
                ::tryCreateFromOptionals,
                false,
                null,
                listOf(
                    PropertyInfo.reason,
                    PropertyInfo.name,
                    PropertyInfo.index
                )
            )
        } // companion
    }
    
    /**
     * An error occurred during serialization.
     */
    public open class SerializationError1 protected constructor(
        public val kind: String,
        public val reason: String,
        public val location: String,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): Bulletin(details)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * All three fields are required. The full constructor is protected and the class is open,
         * so subclasses can pass their own status.
         */
        public constructor(kind: String, reason: String, location: String, details: List<Bulletin>? = null): this(kind, reason, location, details, RuntimeObjectCtorStatus(true))

        /**
         * Components follow constructor order: kind, reason, location.
         */
        public operator fun component1(): String = kind

        public operator fun component2(): String = reason

        public operator fun component3(): String = location

        /**
         * Open so subclasses can return their own type. As written it builds a plain
         * SerializationError1 with null details.
         */
        public open fun copy(kind: String = this.kind, reason: String = this.reason, location: String = this.location): SerializationError1 = SerializationError1(kind, reason, location)

        /**
         * Hashes kind, reason and location in order, caching with the 0 sentinel.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(kind, reason, location)
            }
            return _hashcode
        }

        /**
         * The javaClass comparison means an instance of a subclass never equals a
         * SerializationError1 with the same three fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SerializationError1
            return kind == other.kind && reason == other.reason && location == other.location
        }

        override fun renderDefault(context: RenderContext): String = "${context.render(kind)} error: ${context.render(reason)} (at ${context.render(location)})"

        override fun toString(): String = renderDefault()

        override val info__: BulletinType<out SerializationError1> get() = Companion.info__

        /**
         * Copies the three fields. details stay behind.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            dto.kind = kind
            dto.reason = reason
            dto.location = location
            return dto
        }

        public open class Dto: Bulletin.Dto()
        {
            public var kind: String? = null
            public var reason: String? = null
            public var location: String? = null

            /**
             * Any of the three fields left null makes conversion fail through
             * orReportCreateFailure.
             */
            override fun toDomainObject(): SerializationError1 = tryCreateFromOptionals(
                kind = kind,
                reason = reason,
                location = location
            ).orReportCreateFailure()
        }

        /**
         * None of the three properties passes a default value, since all are required.
         */
        public object PropertyInfo {
            public val kind: Property<SerializationError1, String> = Property(
                { SerializationError1.info__ },
                "kind",
                SerializationError1::kind,
                SerializationError1KindStringType,
                isSubject = false
            )
            public val reason: Property<SerializationError1, String> = Property(
                { SerializationError1.info__ },
                "reason",
                SerializationError1::reason,
                SerializationError1ReasonType,
                isSubject = false
            )
            public val location: Property<SerializationError1, String> = Property(
                { SerializationError1.info__ },
                "location",
                SerializationError1::location,
                SerializationError1LocationType,
                isSubject = false
            )
        }

        public companion object {

            /**
             * Typed factory. Every parameter is non-null, so construction goes straight to
             * toResultWith.
             */
            public fun tryCreate(kind: String, reason: String, location: String, details: List<Bulletin>? = null): Res<SerializationError1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = SerializationError1(kind, reason, location, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * All three parameters are nullable for Dto input, but all are required.
             */
            public fun tryCreateFromOptionals(
                kind: String?,
                reason: String?,
                location: String?,
                details: List<Bulletin>? = null
            ): Res<SerializationError1> {
                // All three requireNotNull calls run before the single failed check, so a Dto
                // missing several fields has each one checked before the early return.
                val ctorStatus = RuntimeObjectCtorStatus(false)
                PropertyInfo.kind.requireNotNull(kind, ctorStatus)
                PropertyInfo.reason.requireNotNull(reason, ctorStatus)
                PropertyInfo.location.requireNotNull(location, ctorStatus)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                // These !! rely on the early return above for any null field.
                val obj = SerializationError1(kind!!, reason!!, location!!, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * The flag is true here, as for the other open and abstract types in this file.
             */
            public val info__: BulletinType<SerializationError1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "serialization_error",
                1,
                SerializationError1::class,
                ::tryCreateFromOptionals,
                true,
                null,
                listOf(
                    PropertyInfo.kind,
                    PropertyInfo.reason,
                    PropertyInfo.location
                )
            )
        } // companion
    }
    
    /**
     * Base type for authorization errors.
     */
    public abstract class AuthorizationError1 protected constructor(details: List<Bulletin>? = null, status__: RuntimeObjectCtorStatus): Bulletin(details) {
        /**
         * Abstract Dto. Each concrete authorization type supplies its own Dto and conversion.
         */
        public abstract class Dto: Bulletin.Dto()
        {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            abstract override fun toDomainObject(): AuthorizationError1
        }

        /**
         * Subtypes override this to return their own descriptor.
         */
        override val info__: BulletinType<out AuthorizationError1> get() = Companion.info__

        /**
         * Forces each subtype to return a Dto derived from AuthorizationError1.Dto.
         */
        abstract override fun toDto(): Dto

        /**
         * Fixed text used only by subtypes that do not override renderDefault.
         * AuthorizationRequired1 overrides it.
         */
        override fun renderDefault(context: RenderContext): String = "AuthorizationError1()"

        override fun toString(): String = renderDefault()

        public companion object {
            
            // The factory slot is null because an abstract class cannot be built. The flag is true
            // and there is no parent.
            public val info__: BulletinType<AuthorizationError1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "authorization_error",
                1,
                AuthorizationError1::class,
                null,
                true,
                null,
                listOf()
            )
            
        } // companion
    }
    /**
     * Concrete authorization error with no fields. Its descriptor names AuthorizationError1.info__
     * as parent, and its status reaches the base through the protected constructor.
     */
    public class AuthorizationRequired1 private constructor(details: List<Bulletin>? = null, status__: RuntimeObjectCtorStatus): AuthorizationError1(details, status__) {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        public class Dto: AuthorizationError1.Dto()
        {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun toDomainObject(): AuthorizationRequired1 = tryCreateFromOptionals(
                
            ).orReportCreateFailure()
        }

        /**
         * Overrides the base's narrowed descriptor with this type's own.
         */
        override val info__: BulletinType<out AuthorizationRequired1> get() = Companion.info__

        /**
         * details is the only state and takes no part in equality or hashing.
         */
        public constructor(details: List<Bulletin>? = null): this(details, RuntimeObjectCtorStatus(true))

        /**
         * Replaces the base class's fixed "AuthorizationError1()" text.
         */
        override fun renderDefault(context: RenderContext): String = "authorization is required for this action, but was not supplied"

        override fun toString(): String = renderDefault()

        override fun toDto(): Dto {
            val dto = Dto()
            return dto
        }

        /**
         * All instances are equal after the class check. A plain class check cannot match an
         * AuthorizationError1 of another subtype.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as AuthorizationRequired1
            return true
        }

        /**
         * Always Objects.hash() = 1, consistent with equals.
         */
        public override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        public companion object {
            /**
             * No fields to check. details pass through to the constructor.
             */
            public fun tryCreate(details: List<Bulletin>? = null): Res<AuthorizationRequired1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = AuthorizationRequired1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                details: List<Bulletin>? = null
            ): Res<AuthorizationRequired1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                val obj = AuthorizationRequired1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * The parent is AuthorizationError1.info__, linking the two descriptors. No properties
             * are declared.
             */
            public val info__: BulletinType<AuthorizationRequired1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "authorization_required",
                1,
                AuthorizationRequired1::class,
                ::tryCreateFromOptionals,
                false,
                AuthorizationError1.info__,
                listOf()
            )
            
        } // companion
    }
    
    /**
     * The authorization provided for this request did not authorize use of the requested action.
     */
    public class InsufficientAuthorization1 private constructor(details: List<Bulletin>? = null, status__: RuntimeObjectCtorStatus): Bulletin(details) {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * The Dto has no fields. Conversion yields an instance with null details.
         */
        public class Dto: Bulletin.Dto()
        {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun toDomainObject(): InsufficientAuthorization1 = tryCreateFromOptionals(
                
            ).orReportCreateFailure()
        }

        /**
         * Narrowed descriptor access for this type.
         */
        override val info__: BulletinType<out InsufficientAuthorization1> get() = Companion.info__

        /**
         * Extends Bulletin directly rather than AuthorizationError1. Checks for
         * AuthorizationError1 do not match it, and its descriptor has a null parent.
         */
        public constructor(details: List<Bulletin>? = null): this(details, RuntimeObjectCtorStatus(true))

        /**
         * Fixed text. details do not appear in it.
         */
        override fun renderDefault(context: RenderContext): String = "the authorization provided for this action was not sufficient"

        override fun toString(): String = renderDefault()

        override fun toDto(): Dto {
            val dto = Dto()
            return dto
        }

        /**
         * All instances are equal whatever their details.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as InsufficientAuthorization1
            return true
        }

        /**
         * Always 1, the result of Objects.hash() with no arguments.
         */
        public override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        public companion object {
            public fun tryCreate(details: List<Bulletin>? = null): Res<InsufficientAuthorization1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = InsufficientAuthorization1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                details: List<Bulletin>? = null
            ): Res<InsufficientAuthorization1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                // No requireNotNull calls, since the class has no fields.
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                val obj = InsufficientAuthorization1(details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * No parent descriptor and no properties.
             */
            public val info__: BulletinType<InsufficientAuthorization1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "insufficient_authorization",
                1,
                InsufficientAuthorization1::class,
                ::tryCreateFromOptionals,
                false,
                null,
                listOf()
            )
            
        } // companion
    }
    
    /**
     * An error occurred in the underlying transport.
     */
    public open class TransportError1 protected constructor(
        public val message: String,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): Bulletin(details)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * message is required and has no default.
         */
        public constructor(message: String, details: List<Bulletin>? = null): this(message, details, RuntimeObjectCtorStatus(true))

        /**
         * component1 is message. Subclasses add component2 and component3 on top of it.
         */
        public operator fun component1(): String = message

        /**
         * Subclasses override this one-argument form so that copy(message) keeps their extra
         * fields and type.
         */
        public open fun copy(message: String = this.message): TransportError1 = TransportError1(message)

        /**
         * Caches 31 + message.hashCode(). Subclasses keep their own separate private cache.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(message)
            }
            return _hashcode
        }

        /**
         * TransportError1("timeout") does not equal HttpRpcTransportError1("timeout", 503): the
         * classes differ even though message matches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TransportError1
            return message == other.message
        }

        /**
         * message is formatted by the context after a fixed prefix.
         */
        override fun renderDefault(context: RenderContext): String = "an error occurred in transport: ${context.render(message)}"

        override fun toString(): String = renderDefault()

        override val info__: BulletinType<out TransportError1> get() = Companion.info__

        /**
         * Copies message only. Subclass toDto methods fill in their own fields on top.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            dto.message = message
            return dto
        }

        /**
         * Open so HttpRpcTransportError1.Dto inherits the message field.
         */
        public open class Dto: Bulletin.Dto()
        {
            public var message: String? = null

            /**
             * A null message fails conversion through orReportCreateFailure.
             */
            override fun toDomainObject(): TransportError1 = tryCreateFromOptionals(
                message = message
            ).orReportCreateFailure()
        }

        /**
         * message is required, so no default-value argument is passed.
         */
        public object PropertyInfo {
            public val message: Property<TransportError1, String> = Property(
                { TransportError1.info__ },
                "message",
                TransportError1::message,
                TransportError1MessageType,
                isSubject = false
            )
        }

        public companion object {

            /**
             * Typed factory that passes message and details straight through.
             */
            public fun tryCreate(message: String, details: List<Bulletin>? = null): Res<TransportError1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = TransportError1(message, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                message: String?,
                details: List<Bulletin>? = null
            ): Res<TransportError1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                // A null message must stop at the failed check, because the !! below depends on
                // it.
                PropertyInfo.message.requireNotNull(message, ctorStatus)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                val obj = TransportError1(message!!, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * Flag true for this open type, with no parent. The HTTP subtype points its parent
             * here.
             */
            public val info__: BulletinType<TransportError1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "transport_error",
                1,
                TransportError1::class,
                ::tryCreateFromOptionals,
                true,
                null,
                listOf(PropertyInfo.message)
            )
        } // companion
    }
    
    /**
     * An error occurred in the HTTP RPC transport layer.
     */
    public open class HttpRpcTransportError1 protected constructor(
        message: String,
        val statusCode: Int,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): TransportError1(message, details, status__)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * message goes up to TransportError1. statusCode is kept in this class.
         */
        public constructor(message: String, statusCode: Int, details: List<Bulletin>? = null): this(message, statusCode, details, RuntimeObjectCtorStatus(true))

        /**
         * Together with the inherited component1, this allows val (msg, code) = err.
         */
        public operator fun component2(): Int = statusCode

        /**
         * Open two-argument copy, overridden by HttpRpcTransportErrorWithExtra1 so that extra is
         * kept.
         */
        public open fun copy(message: String = this.message, statusCode: Int = this.statusCode): HttpRpcTransportError1 = HttpRpcTransportError1(message, statusCode)

        /**
         * Overrides the inherited one-argument copy. copy("x") on this type then keeps statusCode
         * and returns an HttpRpcTransportError1 instead of a plain TransportError1.
         */
        override fun copy(message: String): HttpRpcTransportError1 = HttpRpcTransportError1(message, statusCode)

        /**
         * Hashes message together with the boxed statusCode, cached in this class's own _hashcode
         * rather than the parent's.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(message, statusCode)
            }
            return _hashcode
        }

        /**
         * Equal only when the exact class, message and statusCode all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as HttpRpcTransportError1
            return message == other.message && statusCode == other.statusCode
        }

        /**
         * The status code and message are rendered directly adjacent. For example, 503 and
         * "unavailable" give "503unavailable" when render returns plain text.
         */
        override fun renderDefault(context: RenderContext): String = "an error occurred in HTTP RPC transport: ${context.render(statusCode)}${context.render(message)}"

        override fun toString(): String = renderDefault()

        override val info__: BulletinType<out HttpRpcTransportError1> get() = Companion.info__

        /**
         * message is set on the field inherited from TransportError1.Dto.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            dto.message = message
            dto.statusCode = statusCode
            return dto
        }

        public open class Dto: TransportError1.Dto()
        {
            /**
             * Nullable so a missing code can be detected. Conversion fails when it is null.
             */
            var statusCode: Int? = null

            /**
             * Overrides the parent conversion, so this Dto produces an HttpRpcTransportError1
             * rather than a TransportError1.
             */
            override fun toDomainObject(): HttpRpcTransportError1 = tryCreateFromOptionals(
                message = message,
                statusCode = statusCode
            ).orReportCreateFailure()
        }

        /**
         * Holds only statusCode. message metadata stays in TransportError1.PropertyInfo, which the
         * factories below name explicitly.
         */
        public object PropertyInfo {
            public val statusCode: Property<HttpRpcTransportError1, Int> = Property(
                { HttpRpcTransportError1.info__ },
                "status_code",
                HttpRpcTransportError1::statusCode,
                HttpRpcTransportError1StatusCodeIntType,
                isSubject = false
            )
        }

        public companion object {

            /**
             * Typed factory. Both fields are non-null by type.
             */
            public fun tryCreate(message: String, statusCode: Int, details: List<Bulletin>? = null): Res<HttpRpcTransportError1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = HttpRpcTransportError1(message, statusCode, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                message: String?,
                statusCode: Int?,
                details: List<Bulletin>? = null
            ): Res<HttpRpcTransportError1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                // message is checked through the parent's property metadata, since this class's
                // PropertyInfo holds only statusCode. Both checks run before the failed test.
                TransportError1.PropertyInfo.message.requireNotNull(message, ctorStatus)
                PropertyInfo.statusCode.requireNotNull(statusCode, ctorStatus)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                // The !! on both values depend on the early return above.
                val obj = HttpRpcTransportError1(message!!, statusCode!!, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * The parent is TransportError1.info__, and only the field declared here is listed.
             * The flag is true because the class is open.
             */
            public val info__: BulletinType<HttpRpcTransportError1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "http_rpc_transport_error",
                1,
                HttpRpcTransportError1::class,
                ::tryCreateFromOptionals,
                true,
                TransportError1.info__,
                listOf(PropertyInfo.statusCode)
            )
        } // companion
    }
    
    /**
     * Final third level of the transport hierarchy, adding an extra string. It has a private full
     * constructor, and message and statusCode pass up to HttpRpcTransportError1.
     */
    public class HttpRpcTransportErrorWithExtra1 private constructor(
        message: String,
        statusCode: Int,
        val extra: String,
        details: List<Bulletin>? = null,
        status__: RuntimeObjectCtorStatus
    ): HttpRpcTransportError1(message, statusCode, details, status__)
    {
        // cached result of hashCode(); 0 means not yet computed
        private var _hashcode: Int = 0

        /**
         * All three fields are required.
         */
        public constructor(message: String, statusCode: Int, extra: String, details: List<Bulletin>? = null): this(message, statusCode, extra, details, RuntimeObjectCtorStatus(true))

        /**
         * Components 1 and 2 are inherited, so val (msg, code, extra) = err works.
         */
        public operator fun component3(): String = extra

        /**
         * Three-argument copy. details are dropped, as in the other copies.
         */
        public fun copy(message: String = this.message, statusCode: Int = this.statusCode, extra: String = this.extra): HttpRpcTransportErrorWithExtra1 = HttpRpcTransportErrorWithExtra1(message, statusCode, extra)

        /**
         * Overrides the inherited two-argument copy so extra survives and the result keeps this
         * type.
         */
        override fun copy(message: String, statusCode: Int): HttpRpcTransportErrorWithExtra1 = HttpRpcTransportErrorWithExtra1(message, statusCode, extra)

        /**
         * Overrides the one-argument copy as well. copy("retry") therefore keeps both statusCode
         * and extra.
         */
        override fun copy(message: String): HttpRpcTransportErrorWithExtra1 = HttpRpcTransportErrorWithExtra1(message, statusCode, extra)

        /**
         * Hashes all three fields into this class's own cache.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(message, statusCode, extra)
            }
            return _hashcode
        }

        /**
         * Compares all three fields after an exact class check, so this never equals an
         * HttpRpcTransportError1 with the same message and code.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as HttpRpcTransportErrorWithExtra1
            return message == other.message && statusCode == other.statusCode && extra == other.extra
        }

        /**
         * Same layout as the parent's text, with extra added in parentheses at the end.
         */
        override fun renderDefault(context: RenderContext): String = "an error occurred in HTTP RPC transport: ${context.render(statusCode)}${context.render(message)} (${context.render(extra)})"

        override fun toString(): String = renderDefault()

        override val info__: BulletinType<out HttpRpcTransportErrorWithExtra1> get() = Companion.info__

        /**
         * Fills the inherited message and statusCode fields as well as extra.
         */
        override fun toDto(): Dto {
            val dto = Dto()
            dto.message = message
            dto.statusCode = statusCode
            dto.extra = extra
            return dto
        }

        /**
         * Inherits message and statusCode from HttpRpcTransportError1.Dto.
         */
        public class Dto: HttpRpcTransportError1.Dto()
        {
            public var extra: String? = null

            /**
             * Fails conversion if any of the three fields is null.
             */
            override fun toDomainObject(): HttpRpcTransportErrorWithExtra1 = tryCreateFromOptionals(
                message = message,
                statusCode = statusCode,
                extra = extra
            ).orReportCreateFailure()
        }

        /**
         * Only extra is declared here. The other two fields' metadata lives in the ancestor
         * classes.
         */
        public object PropertyInfo {
            public val extra: Property<HttpRpcTransportErrorWithExtra1, String> = Property(
                { HttpRpcTransportErrorWithExtra1.info__ },
                "extra",
                HttpRpcTransportErrorWithExtra1::extra,
                HttpRpcTransportErrorWithExtra1ExtraStringType,
                isSubject = false
            )
        }

        public companion object {

            /**
             * Typed factory. All three fields are non-null by type.
             */
            public fun tryCreate(message: String, statusCode: Int, extra: String, details: List<Bulletin>? = null): Res<HttpRpcTransportErrorWithExtra1> {
                val ctorStatus = RuntimeObjectCtorStatus(false)
                val obj = HttpRpcTransportErrorWithExtra1(message, statusCode, extra, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            public fun tryCreateFromOptionals(
                message: String?,
                statusCode: Int?,
                extra: String?,
                details: List<Bulletin>? = null
            ): Res<HttpRpcTransportErrorWithExtra1> {
                // Checks one field at each level of the hierarchy, using each level's own
                // PropertyInfo, before the single failed test.
                val ctorStatus = RuntimeObjectCtorStatus(false)
                TransportError1.PropertyInfo.message.requireNotNull(message, ctorStatus)
                HttpRpcTransportError1.PropertyInfo.statusCode.requireNotNull(statusCode, ctorStatus)
                PropertyInfo.extra.requireNotNull(extra, ctorStatus)
                if (ctorStatus.failed) return Failure(ctorStatus.failureMessage)

                // The !! rely on the early return above for any missing field.
                val obj = HttpRpcTransportErrorWithExtra1(message!!, statusCode!!, extra!!, details, ctorStatus)
                return ctorStatus.toResultWith(obj)
            }

            /**
             * The parent is HttpRpcTransportError1.info__. The flag is false because this class is
             * final.
             */
            public val info__: BulletinType<HttpRpcTransportErrorWithExtra1> = BulletinType(
                "runtime_msg",
                { Messages.info__ },
                "http_rpc_transport_error_with_extra",
                1,
                HttpRpcTransportErrorWithExtra1::class,
                ::tryCreateFromOptionals,
                false,
                HttpRpcTransportError1.info__,
                listOf(PropertyInfo.extra)
            )
        } // companion
    }
}
