package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.bulletin.BulletinSetMap
import com.renrilin.pop.schema.BulletinType
import com.renrilin.pop.schema.Property
import java.util.Objects

/**
 * Applies to the whole object, silencing the compiler's unused-declaration warnings for every
 * nested type and member.
 */
@Suppress("unused")
object Messages {
    /**
     * Bulletin with no fields of its own; it carries only the optional details list passed to
     * Bulletin. The private constructor takes the status object built by the factories, while the
     * public secondary constructor supplies one built with true.
     */
    class EmptyBulletin private constructor(details: List<Bulletin>? = null, _ok: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        /**
         * Printing goes through renderDefault, so toString yields the same text as the default
         * rendering.
         */
        override fun toString() = renderDefault()


        // region factory methods

        constructor(details: List<Bulletin>? = null) : this(details, RuntimeObjectCtorStatus(true))

        /**
         * Holds the two factories and the descriptor; the descriptor names tryCreateFromOptionals
         * as its creator.
         */
        companion object {
            fun tryCreateFromOptionals(details: List<Bulletin>? = null): Res<EmptyBulletin> {
                val _ok = RuntimeObjectCtorStatus(false)
                if (_ok.failed) {
                    // The cast assumes failureMessage is a Bulletin; any other value makes this
                    // line throw ClassCastException.
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // _ok is converted with toResultWith only after the instance exists, so the Res
                // carries either this object or whatever failure _ok holds.
                val result = EmptyBulletin(details, _ok)
                return _ok.toResultWith(result)
            }

            // Skips the failed test that tryCreateFromOptionals performs and goes straight to
            // construction; the outcome still passes through toResultWith.
            fun tryCreate(details: List<Bulletin>? = null): Res<EmptyBulletin> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = EmptyBulletin(details, _ok)
                return _ok.toResultWith(result)
            }

            // Registers the type as empty_bulletin under runtime_msg, with no parent and no
            // properties; isOpen false matches the final Kotlin class.
            val info__: BulletinType<EmptyBulletin> = BulletinType(
                "runtime_msg",
                getBulletinSet = EmptyBulletinInfoProvider,
                "empty_bulletin",
                1,
                EmptyBulletin::class,
                creator = EmptyBulletin.Companion::tryCreateFromOptionals,
                isOpen = false,
                baseType = null,
                properties = listOf()
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext) = ""

        // endregion

        // region property info structure

        override val info__: BulletinType<out EmptyBulletin> get() = Companion.info__

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // The DTO has no fields and details are not copied, so a round trip through Dto gives
            // back an EmptyBulletin without details.
            val dto: Dto = Dto()

            return dto
        }

        class Dto : Bulletin.Dto() {
            /**
             * Rebuilds through the registered factory rather than a constructor, then unwraps the
             * Res with orReportCreateFailure.
             */
            override fun toDomainObject(): EmptyBulletin = Companion.tryCreateFromOptionals().orReportCreateFailure()

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        /**
         * Objects.hash() with no arguments hashes an empty array and returns 1, so every
         * EmptyBulletin hashes to 1.
         */
        override fun hashCode(): Int {
            // Zero marks "not computed yet"; a hash that really is zero would simply be recomputed
            // on each call. Since no field can change, the cached value never goes stale, and
            // racing first calls store the same number.
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        /**
         * Any two EmptyBulletins are equal whatever their details, which agrees with the constant
         * hash of 1.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null other has a null javaClass, which never matches, so null is rejected here
            // without a separate check.
            if (other?.javaClass != this.javaClass) return false
            val rhs: EmptyBulletin = other as EmptyBulletin

            return true
        }

        // endregion

    }

    /**
     * Same shape as EmptyBulletin, but its rendered text sends the reader to the details, so the
     * individual failures live in the details list given to the constructor.
     */
    class AggregateBulletin private constructor(details: List<Bulletin>? = null, _ok: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        override fun toString() = renderDefault()


        // region factory methods

        constructor(details: List<Bulletin>? = null) : this(details, RuntimeObjectCtorStatus(true))

        companion object {
            // No required fields, so as with EmptyBulletin the only way to a Failure is through
            // the status object itself.
            fun tryCreateFromOptionals(details: List<Bulletin>? = null): Res<AggregateBulletin> {
                val _ok = RuntimeObjectCtorStatus(false)
                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                val result = AggregateBulletin(details, _ok)
                return _ok.toResultWith(result)
            }

            fun tryCreate(details: List<Bulletin>? = null): Res<AggregateBulletin> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = AggregateBulletin(details, _ok)
                return _ok.toResultWith(result)
            }

            // Registered as aggregate_bulletin with no properties and no parent; the provider
            // differs from EmptyBulletin's.
            val info__: BulletinType<AggregateBulletin> = BulletinType(
                "runtime_msg",
                getBulletinSet = AggregateBulletinInfoProvider,
                "aggregate_bulletin",
                1,
                AggregateBulletin::class,
                creator = AggregateBulletin.Companion::tryCreateFromOptionals,
                isOpen = false,
                baseType = null,
                properties = listOf()
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext) = "Multiple failures occurred; see details"

        // endregion

        // region property info structure

        override val info__: BulletinType<out AggregateBulletin> get() = Companion.info__

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Only an empty DTO is produced; the nested failures in details do not travel through
            // it.
            val dto: Dto = Dto()

            return dto
        }

        class Dto : Bulletin.Dto() {
            override fun toDomainObject(): AggregateBulletin = Companion.tryCreateFromOptionals().orReportCreateFailure()

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        /**
         * Constant hash of 1, as for EmptyBulletin.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        /**
         * Equality ignores details, so two aggregates with different nested failures compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: AggregateBulletin = other as AggregateBulletin

            return true
        }

        // endregion

    }

    /**
     * Reports an invalid value, with reason required and name and index optional. The three
     * read-only fields drive rendering, equality, hashing and the DTO.
     */
    class ValidationFailed private constructor(val reason: String,
                                               val name: String,
                                               val index: String,
                                               details: List<Bulletin>? = null,
                                               _ok: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        override fun toString() = renderDefault()

        /**
         * component1 to component3 allow destructuring in declaration order, as in val (reason,
         * name, index) = failure.
         */
        operator fun component1(): String = reason

        operator fun component2(): String = name

        operator fun component3(): String = index

        /**
         * Builds through the public constructor, so the copy takes that constructor's default
         * details instead of this object's list; each field can be overridden by name.
         */
        fun copy(reason: String = this.reason, name: String = this.name, index: String = this.index): ValidationFailed =
            ValidationFailed(reason, name, index)


        // region factory methods

        constructor(reason: String,
                    name: String = "",
                    index: String = "",
                    details: List<Bulletin>? = null
        ) : this(reason, name, index, details, RuntimeObjectCtorStatus(true))

        companion object {
            // Only reason is required. A null name or index is replaced with an empty string below
            // instead of failing, so reason null returns Failure while name null still builds.
            fun tryCreateFromOptionals(reason: String?,
                                       name: String? = "",
                                       index: String? = "",
                                       details: List<Bulletin>? = null): Res<ValidationFailed> {
                val _ok = RuntimeObjectCtorStatus(false)
                // The check is given _ok, and the failed test just below is what decides whether
                // construction goes ahead.
                PropertyInfo.reason.requireNotNull(reason, _ok)

                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // The non-null assertion on reason relies on the check above having marked _ok as
                // failed for a null reason.
                val result = ValidationFailed(reason!!, name ?: "", index ?: "", details, _ok)
                return _ok.toResultWith(result)
            }

            // Non-null parameter types move the null check to compile time, so no requireNotNull
            // calls are needed here.
            fun tryCreate(reason: String,
                          name: String = "",
                          index: String = "",
                          details: List<Bulletin>? = null): Res<ValidationFailed> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = ValidationFailed(reason, name, index, details, _ok)
                return _ok.toResultWith(result)
            }

            // Lists all three properties in declaration order under the type name
            // validation_failed.
            val info__: BulletinType<ValidationFailed> = BulletinType(
                "runtime_msg",
                getBulletinSet = ValidationFailedInfoBulletinSetProvider,
                "validation_failed",
                1,
                ValidationFailed::class,
                creator = ValidationFailed.Companion::tryCreateFromOptionals,
                isOpen = false,
                baseType = null,
                properties = listOf(
                    PropertyInfo.reason,
                    PropertyInfo.name,
                    PropertyInfo.index
                )
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            // Each value passes through context.render before joining. Name and index are placed
            // side by side inside the quotes with no separator, so any punctuation between them
            // must come from the values themselves.
            return "the value passed for '" + context.render(name) + context.render(index) + "' was invalid: " + context.render(
                reason)
        }

        // endregion

        // region property info structure

        override val info__: BulletinType<out ValidationFailed> get() = Companion.info__

        /**
         * Descriptors used both by info__ and by the null check in tryCreateFromOptionals. Each
         * reads ValidationFailed.info__ through a lambda, because info__ is itself built from
         * these objects, and a direct read during initialization would meet an unfinished
         * companion.
         */
        object PropertyInfo {
            /**
             * reason passes no value after its string type, while name and index pass one,
             * mirroring that only reason lacks a constructor default.
             */
            val reason: Property<ValidationFailed, String> =
                Property({ ValidationFailed.info__ }, "reason", ValidationFailed::reason, ValidationFailedReasonStringType, isSubject = false)
            val name: Property<ValidationFailed, String> =
                Property({ ValidationFailed.info__ }, "name", ValidationFailed::name, ValidationFailedNameStringType, "", isSubject = false)
            val index: Property<ValidationFailed, String> =
                Property({ ValidationFailed.info__ }, "index", ValidationFailed::index, ValidationFailedIndexStringType, "", isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Copies all three fields; details are not part of the DTO.
            val dto: Dto = Dto()
            dto.reason = this.reason
            dto.name = this.name
            dto.index = this.index
            return dto
        }

        class Dto : Bulletin.Dto() {
            var reason: String? = null
            var name: String? = null
            var index: String? = null

            override fun toDomainObject(): ValidationFailed {
                // An empty Dto() fails on reason alone, since the other two fields fall back to
                // empty strings.
                return Companion.tryCreateFromOptionals(reason, name, index).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        override fun hashCode(): Int {
            if (_hashcode == 0) {
                // Hashes the fields in the same order equals compares them, so equal objects share
                // a hash.
                _hashcode = Objects.hash(reason, name, index)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: ValidationFailed = other as ValidationFailed

            // Plain String equality on each field; details play no part.
            return reason == rhs.reason && name == rhs.name && index == rhs.index

        }

        // endregion
    }

    /**
     * Bulletin providing information about a serialization error.
     *
     * @param kind the kind of error
     * @param reason the reason for the failure
     * @param location where the failure occurred
     */
    open class SerializationError protected constructor(val kind: String,
                                                        val reason: String,
                                                        val location: String,
                                                        details: List<Bulletin>? = null,
                                                        status__: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        /**
         * Rendered text has the form kind, then " error: ", the reason and the location in
         * parentheses.
         */
        override fun toString() = renderDefault()

        /**
         * Destructures as val (kind, reason, location) = error.
         */
        operator fun component1(): String = kind

        operator fun component2(): String = reason

        operator fun component3(): String = location

        /**
         * Being open, this copy can be overridden in subclasses; as written it builds a plain
         * SerializationError with default details.
         */
        open fun copy(kind: String = this.kind, reason: String = this.reason, location: String = this.location): SerializationError =
            SerializationError(kind, reason, location)


        // region factory methods

        constructor(kind: String,
                    reason: String,
                    location: String,
                    details: List<Bulletin>? = null
        ) : this(kind, reason, location, details, RuntimeObjectCtorStatus(true))

        companion object {
            // All three fields are required. The three checks run one after another against the
            // same _ok before the single failed test, so a later check is not skipped when an
            // earlier field is missing.
            fun tryCreateFromOptionals(kind: String?,
                                       reason: String?,
                                       location: String?,
                                       details: List<Bulletin>? = null): Res<SerializationError> {
                val _ok = RuntimeObjectCtorStatus(false)
                PropertyInfo.kind.requireNotNull(kind, _ok)
                PropertyInfo.reason.requireNotNull(reason, _ok)
                PropertyInfo.location.requireNotNull(location, _ok)

                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // These assertions hold only because the failed test above returned early for any
                // null field.
                val result = SerializationError(kind!!, reason!!, location!!, details, _ok)
                return _ok.toResultWith(result)
            }

            // Callers that already hold three non-null strings use this path and skip the checks.
            fun tryCreate(kind: String, reason: String, location: String, details: List<Bulletin>? = null): Res<SerializationError> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = SerializationError(kind, reason, location, details, _ok)
                return _ok.toResultWith(result)
            }

            // isOpen is true, matching the open class. The final types in this file pass
            // false.
            val info__: BulletinType<SerializationError> = BulletinType(
                "runtime_msg",
                getBulletinSet = SerializationErrorInfoProvider,
                "serialization_error",
                1,
                SerializationError::class,
                creator = SerializationError.Companion::tryCreateFromOptionals,
                properties = listOf(
                    PropertyInfo.kind,
                    PropertyInfo.reason,
                    PropertyInfo.location
                ),
                isOpen = true,
                baseType = null
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            return context.render(kind) + " error: " + context.render(reason) + " (at " + context.render(location) + ")"
        }

        // endregion

        // region property info structure

        override val info__: BulletinType<out SerializationError> get() = Companion.info__

        /**
         * Same deferred-lambda pattern as ValidationFailed; all three properties lack the extra
         * default argument, matching that every field is required.
         */
        object PropertyInfo {
            val kind: Property<SerializationError, String> =
                Property({ SerializationError.info__ }, "kind", SerializationError::kind, SerializationErrorKindStringType, isSubject = false)
            val reason: Property<SerializationError, String> =
                Property({ SerializationError.info__ }, "reason", SerializationError::reason, SerializationErrorReasonStringType, isSubject = false)
            val location: Property<SerializationError, String> =
                Property({ SerializationError.info__ }, "location", SerializationError::location, SerializationErrorLocationStringType, isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Transfers kind, reason and location but not details.
            val dto: Dto = Dto()
            dto.kind = this.kind
            dto.reason = this.reason
            dto.location = this.location
            return dto
        }

        open class Dto : Bulletin.Dto() {
            var kind: String? = null
            var reason: String? = null
            var location: String? = null

            override fun toDomainObject(): SerializationError {
                return Companion.tryCreateFromOptionals(kind, reason, location).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        /**
         * Cached on first call, like the other types; the three fields are all read-only.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash(kind, reason, location)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because javaClass must match exactly, an instance of a subclass never equals a plain
            // SerializationError with the same fields, which keeps equals symmetric.
            if (other?.javaClass != this.javaClass) return false
            val rhs: SerializationError = other as SerializationError

            return kind == rhs.kind && reason == rhs.reason && location == rhs.location

        }

        // endregion
    }

    /**
     * Abstract base bulletin type for authorization errors.
     */
    abstract class AuthorizationError protected constructor(details: List<Bulletin>? = null,
                                                            status__: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        /**
         * Printing uses renderDefault, which subclasses override.
         */
        override fun toString() = renderDefault()

        // region property info structure

        override val info__: BulletinType<out AuthorizationError> get() = Companion.info__

        /**
         * Holds only the descriptor. With no factories here, instances come only from subclasses
         * through the protected constructor.
         */
        companion object {
            /**
             * creator is null because an abstract type cannot be built directly. Only
             * subclasses such as AuthorizationRequired supply one.
             */
            val info__: BulletinType<AuthorizationError> = BulletinType(
                "runtime_msg",
                getBulletinSet = AuthorizationErrorInfoProvider,
                "authorization_error",
                1,
                AuthorizationError::class,
                creator = null,
                properties = listOf(),
                isOpen = true,
                baseType = null
            )
        }

        // endregion

        // region DTO

        abstract class Dto : Bulletin.Dto() {
            /**
             * Narrows the return type so a DTO held as AuthorizationError.Dto still rebuilds an
             * AuthorizationError.
             */
            abstract override fun toDomainObject(): AuthorizationError
        }

        /**
         * Each subclass must provide its own DTO, typed as AuthorizationError.Dto, so callers
         * holding the base type can still serialize.
         */
        abstract override fun toDto(): Dto

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            // Fallback text for subclasses that do not override it; AuthorizationRequired does
            // override it.
            return "AuthorizationError()"
        }

        // endregion

    }

    /**
     * Concrete authorization failure with no fields. Its private constructor forwards the status
     * object to AuthorizationError's protected constructor.
     */
    class AuthorizationRequired private constructor(details: List<Bulletin>? = null, _ok: RuntimeObjectCtorStatus)
        : AuthorizationError(details, _ok) {
        override fun toString() = renderDefault()


        // region factory methods

        constructor(details: List<Bulletin>? = null) : this(details, RuntimeObjectCtorStatus(true))

        companion object {
            // No fields to check, so the failed test sees only the status object's own state.
            fun tryCreateFromOptionals(details: List<Bulletin>? = null): Res<AuthorizationRequired> {
                val _ok = RuntimeObjectCtorStatus(false)
                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                val result = AuthorizationRequired(details, _ok)
                return _ok.toResultWith(result)
            }

            fun tryCreate(details: List<Bulletin>? = null): Res<AuthorizationRequired> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = AuthorizationRequired(details, _ok)
                return _ok.toResultWith(result)
            }

            // baseType links this type under authorization_error, matching its Kotlin
            // superclass.
            val info__: BulletinType<AuthorizationRequired> = BulletinType(
                "runtime_msg",
                getBulletinSet = AuthorizationRequiredInfoProvider,
                "authorization_required",
                1,
                AuthorizationRequired::class,
                creator = AuthorizationRequired.Companion::tryCreateFromOptionals,
                isOpen = false,
                properties = listOf(),
                baseType = AuthorizationError.info__
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext) = "authorization is required for this action, but was not supplied"

        // endregion

        // region property info structure

        override val info__: BulletinType<out AuthorizationRequired> get() = Companion.info__

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Returns the subtype's DTO, which satisfies the abstract toDto declared in
            // AuthorizationError.
            val dto: Dto = Dto()

            return dto
        }

        /**
         * Extends AuthorizationError.Dto so it fits the abstract return type there.
         */
        class Dto : AuthorizationError.Dto() {
            override fun toDomainObject(): AuthorizationRequired {
                return Companion.tryCreateFromOptionals().orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        /**
         * Constant hash of 1, since no fields feed Objects.hash.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        /**
         * Every AuthorizationRequired equals every other, regardless of details.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: AuthorizationRequired = other as AuthorizationRequired

            return true
        }

        // endregion
    }

    /**
     * Extends Bulletin directly rather than AuthorizationError, and info__ below passes baseType
     * null, so an is AuthorizationError test is false for it.
     */
    class InsufficientAuthorization private constructor(details: List<Bulletin>? = null, _ok: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        override fun toString() = renderDefault()


        // region factory methods

        constructor(details: List<Bulletin>? = null) : this(details, RuntimeObjectCtorStatus(true))

        companion object {
            // Same field-less factory pattern as AuthorizationRequired, returning this type
            // instead.
            fun tryCreateFromOptionals(details: List<Bulletin>? = null): Res<InsufficientAuthorization> {
                val _ok = RuntimeObjectCtorStatus(false)
                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                val result = InsufficientAuthorization(details, _ok)
                return _ok.toResultWith(result)
            }

            fun tryCreate(details: List<Bulletin>? = null): Res<InsufficientAuthorization> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = InsufficientAuthorization(details, _ok)
                return _ok.toResultWith(result)
            }

            // Registered as insufficient_authorization with no parent link, unlike
            // authorization_required.
            val info__: BulletinType<InsufficientAuthorization> = BulletinType(
                "runtime_msg",
                getBulletinSet = InsufficientAuthorizationInfoProvider,
                "insufficient_authorization",
                1,
                InsufficientAuthorization::class,
                creator = InsufficientAuthorization.Companion::tryCreateFromOptionals,
                isOpen = false,
                baseType = null,
                properties = listOf()
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext) = "the authorization provided for this action was not sufficient"

        // endregion

        // region property info structure

        override val info__: BulletinType<out InsufficientAuthorization> get() = Companion.info__

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Empty DTO; details are not carried across.
            val dto: Dto = Dto()

            return dto
        }

        /**
         * Extends Bulletin.Dto, not AuthorizationError.Dto, matching the class hierarchy above.
         */
        class Dto : Bulletin.Dto() {
            override fun toDomainObject(): InsufficientAuthorization {
                return Companion.tryCreateFromOptionals().orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        /**
         * Constant hash of 1.
         */
        override fun hashCode(): Int {
            if (_hashcode == 0) {
                _hashcode = Objects.hash()
            }
            return _hashcode
        }

        /**
         * Any two instances are equal whatever their details.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: InsufficientAuthorization = other as InsufficientAuthorization

            return true
        }

        // endregion
    }

    /**
     * Open base for transport failures. HttpRpcTransportError extends it and names its info__ as
     * baseType.
     */
    open class TransportError protected constructor(val message: String,
                                                    details: List<Bulletin>? = null,
                                                    status__: RuntimeObjectCtorStatus)
        : Bulletin(details) {
        /**
         * Public entry point, which passes a status built with true. Subclasses call the protected
         * constructor directly with their own status.
         */
        constructor(message: String,
                    details: List<Bulletin>? = null) : this(message, details, RuntimeObjectCtorStatus(true))

        /**
         * Printing uses the subtype's renderDefault at runtime, so a subclass prints its own text.
         */
        override fun toString() = renderDefault()

        /**
         * HttpRpcTransportError adds component2, so destructuring extends along the hierarchy.
         */
        operator fun component1(): String = message

        /**
         * Open and overridden in both subclasses, so a copy made through a TransportError
         * reference keeps the runtime subtype and its extra fields.
         */
        open fun copy(message: String = this.message): TransportError = TransportError(message)

        // region property info structure

        override val info__: BulletinType<out TransportError> get() = Companion.info__

        /**
         * message is declared once here; both transport subclasses check it through
         * TransportError.PropertyInfo.message.
         */
        object PropertyInfo {
            val message: Property<TransportError, String> =
                Property({ TransportError.info__ }, "message", TransportError::message, TransportErrorMessageStringType, isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Only message is transferred; subclass toDto methods fill in their own fields as
            // well.
            val dto: Dto = Dto()
            dto.message = this.message
            return dto
        }

        /**
         * Open so HttpRpcTransportError.Dto can inherit the message field.
         */
        open class Dto : Bulletin.Dto() {
            var message: String? = null

            override fun toDomainObject(): TransportError {
                // A Dto with a null message comes back as a failure from tryCreateFromOptionals.
                return Companion.tryCreateFromOptionals(message).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        override fun hashCode(): Int {
            if (_hashcode == 0) {
                // Hashes message alone.
                _hashcode = Objects.hash(message)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Exact class match means TransportError("x") and HttpRpcTransportError("x", 500) are
            // never equal, in either direction.
            if (other?.javaClass != this.javaClass) return false
            val rhs: TransportError = other as TransportError

            return message == rhs.message

        }

        // endregion

        // region factory methods

        companion object {
            /**
             * message is the only required field; details are optional.
             */
            fun tryCreateFromOptionals(message: String?, details: List<Bulletin>? = null): Res<TransportError> {
                val _ok = RuntimeObjectCtorStatus(false)
                PropertyInfo.message.requireNotNull(message, _ok)

                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // The assertion is backed by the early return above.
                val result = TransportError(message!!, details, _ok)
                return _ok.toResultWith(result)
            }

            /**
             * Non-null message is enforced by the type, so no check is made.
             */
            fun tryCreate(message: String, details: List<Bulletin>? = null): Res<TransportError> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = TransportError(message, details, _ok)
                return _ok.toResultWith(result)
            }

            /**
             * The creator registered here builds plain TransportError values; each subtype
             * registers its own creator and points its baseType here.
             */
            val info__: BulletinType<TransportError> = BulletinType(
                "runtime_msg",
                getBulletinSet = TransportErrorInfoBulletinSetProvider,
                "transport_error",
                1,
                TransportError::class,
                creator = TransportError.Companion::tryCreateFromOptionals,
                properties = listOf(
                    PropertyInfo.message
                ),
                isOpen = true,
                baseType = null
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext) = "an error occurred in transport: " + context.render(message)

        // endregion
    }

    /**
     * Error in HTTP RPC transport.
     *
     * @param message a human-readable description of the error
     * @param statusCode the HTTP status code
     */
    open class HttpRpcTransportError protected constructor(message: String,
                                                           val statusCode: Int,
                                                           details: List<Bulletin>? = null,
                                                           status__: RuntimeObjectCtorStatus)
        : TransportError(message, details, status__) {
        /**
         * Public constructor; it supplies a status built with true and passes message up to
         * TransportError.
         */
        constructor(message: String,
                    statusCode: Int,
                    details: List<Bulletin>? = null) : this(message, statusCode, details, RuntimeObjectCtorStatus(true))

        override fun toString() = renderDefault()

        /**
         * Adds to the inherited component1, so val (message, statusCode) = error works.
         */
        operator fun component2(): Int = statusCode

        /**
         * Two-argument copy that subclasses override so that their own fields survive.
         */
        open fun copy(message: String = this.message, statusCode: Int = this.statusCode): HttpRpcTransportError =
            HttpRpcTransportError(message, statusCode)

        /**
         * Keeps statusCode when only message changes. An instance with message "timeout" and code
         * 504, held as TransportError, gives copy("retry") as an HttpRpcTransportError with
         * "retry" and 504.
         */
        override fun copy(message: String): HttpRpcTransportError = HttpRpcTransportError(message, statusCode)

        // region property info structure

        override val info__: BulletinType<out HttpRpcTransportError> get() = Companion.info__

        /**
         * Holds only statusCode. Its schema name is status_code, which differs from the Kotlin
         * property name.
         */
        object PropertyInfo {
            val statusCode: Property<HttpRpcTransportError, Int> =
                Property({ HttpRpcTransportError.info__ }, "status_code", HttpRpcTransportError::statusCode, HttpRpcTransportErrorStatusCodeIntType, isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Fills the inherited message field as well as its own statusCode.
            val dto: Dto = Dto()
            dto.message = this.message
            dto.statusCode = this.statusCode
            return dto
        }

        /**
         * Open so HttpRpcTransportErrorWithExtra.Dto can add extra on top.
         */
        open class Dto : TransportError.Dto() {
            /**
             * Nullable so an absent code differs from any real number; null fails in
             * tryCreateFromOptionals.
             */
            var statusCode: Int? = null

            override fun toDomainObject(): HttpRpcTransportError {
                // Passes both inherited and own fields so the factory can check each one.
                return Companion.tryCreateFromOptionals(message, statusCode).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        override fun hashCode(): Int {
            if (_hashcode == 0) {
                // Includes the inherited message, so the hash agrees with equals below.
                _hashcode = Objects.hash(message, statusCode)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same class, so a WithExtra instance never equals one of these.
            if (other?.javaClass != this.javaClass) return false
            val rhs: HttpRpcTransportError = other as HttpRpcTransportError

            return message == rhs.message && statusCode == rhs.statusCode

        }

        // endregion

        // region factory methods

        companion object {
            /**
             * Checks the inherited message through TransportError's descriptor and statusCode
             * through its own; both must be non-null.
             */
            fun tryCreateFromOptionals(message: String?, statusCode: Int?, details: List<Bulletin>? = null): Res<HttpRpcTransportError> {
                val _ok = RuntimeObjectCtorStatus(false)
                TransportError.PropertyInfo.message.requireNotNull(message, _ok)
                PropertyInfo.statusCode.requireNotNull(statusCode, _ok)

                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // The assertion on statusCode unboxes the Int? once the failed test has passed.
                val result = HttpRpcTransportError(message!!, statusCode!!, details, _ok)
                return _ok.toResultWith(result)
            }

            /**
             * Non-null types mean no checks are needed; construction goes straight to the status
             * object.
             */
            fun tryCreate(message: String, statusCode: Int, details: List<Bulletin>? = null): Res<HttpRpcTransportError> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = HttpRpcTransportError(message, statusCode, details, _ok)
                return _ok.toResultWith(result)
            }

            /**
             * properties lists only statusCode. message belongs to TransportError, linked here as
             * baseType, though the factory above checks both.
             */
            val info__: BulletinType<HttpRpcTransportError> = BulletinType(
                "runtime_msg",
                getBulletinSet = HttpRpcTransportErrorInfoProvider,
                "http_rpc_transport_error",
                1,
                HttpRpcTransportError::class,
                creator = HttpRpcTransportError.Companion::tryCreateFromOptionals,
                properties = listOf(
                    PropertyInfo.statusCode
                ),
                isOpen = true,
                baseType = TransportError.info__
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            // statusCode and message are rendered and joined with nothing between them.
            return "an error occurred in HTTP RPC transport: " + context.render(statusCode) + context.render(message)
        }

        // endregion
    }

    /**
     * Leaf of the transport chain that adds a required extra string; message and statusCode go
     * straight up to HttpRpcTransportError.
     */
    class HttpRpcTransportErrorWithExtra private constructor(message: String,
                                                             statusCode: Int,
                                                             val extra: String,
                                                             details: List<Bulletin>? = null,
                                                             _ok: RuntimeObjectCtorStatus)
        : HttpRpcTransportError(message, statusCode, details, _ok) {
        override fun toString() = renderDefault()

        /**
         * With the inherited components, destructures as val (message, statusCode, extra) = error.
         */
        operator fun component3(): String = extra

        /**
         * Full copy with every field as a named default.
         */
        fun copy(message: String = this.message,
                 statusCode: Int = this.statusCode,
                 extra: String = this.extra): HttpRpcTransportErrorWithExtra =
            HttpRpcTransportErrorWithExtra(message, statusCode, extra)

        /**
         * Keeps extra when a caller copies through the HttpRpcTransportError signature.
         */
        override fun copy(message: String, statusCode: Int): HttpRpcTransportErrorWithExtra =
            HttpRpcTransportErrorWithExtra(message, statusCode, extra)

        /**
         * Keeps both statusCode and extra. An instance with message "bad gateway", code 502 and
         * extra "upstream" gives copy("retry") with "retry", 502 and "upstream".
         */
        override fun copy(message: String): HttpRpcTransportErrorWithExtra =
            HttpRpcTransportErrorWithExtra(message, statusCode, extra)


        // region factory methods

        constructor(message: String,
                    statusCode: Int,
                    extra: String,
                    details: List<Bulletin>? = null
        ) : this(message, statusCode, extra, details, RuntimeObjectCtorStatus(true))

        companion object {
            // Each required field is checked through the descriptor of the class that declares it,
            // so all three must be non-null.
            fun tryCreateFromOptionals(message: String?,
                                       statusCode: Int?,
                                       extra: String?,
                                       details: List<Bulletin>? = null): Res<HttpRpcTransportErrorWithExtra> {
                val _ok = RuntimeObjectCtorStatus(false)
                TransportError.PropertyInfo.message.requireNotNull(message, _ok)
                HttpRpcTransportError.PropertyInfo.statusCode.requireNotNull(statusCode, _ok)
                PropertyInfo.extra.requireNotNull(extra, _ok)

                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // All three assertions rely on the early return above.
                val result = HttpRpcTransportErrorWithExtra(message!!, statusCode!!, extra!!, details, _ok)
                return _ok.toResultWith(result)
            }

            // Direct construction for callers holding non-null values.
            fun tryCreate(message: String,
                          statusCode: Int,
                          extra: String,
                          details: List<Bulletin>? = null): Res<HttpRpcTransportErrorWithExtra> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = HttpRpcTransportErrorWithExtra(message, statusCode, extra, details, _ok)
                return _ok.toResultWith(result)
            }

            // A final type, so isOpen is false. Its parent chain runs to
            // HttpRpcTransportError, then to TransportError.
            val info__: BulletinType<HttpRpcTransportErrorWithExtra> = BulletinType(
                "runtime_msg",
                getBulletinSet = HttpRpcTransportErrorWithExtraInfoProvider,
                "http_rpc_transport_error_with_extra",
                1,
                HttpRpcTransportErrorWithExtra::class,
                creator = HttpRpcTransportErrorWithExtra.Companion::tryCreateFromOptionals,
                isOpen = false,
                properties = listOf(
                    PropertyInfo.extra
                ),
                baseType = HttpRpcTransportError.info__
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            // Same prefix and code-message join as the parent, followed by extra in parentheses.
            return "an error occurred in HTTP RPC transport: " + context.render(statusCode) + context.render(message) + " (" + context.render(
                extra) + ")"
        }

        // endregion

        // region property info structure

        override val info__: BulletinType<out HttpRpcTransportErrorWithExtra> get() = Companion.info__

        /**
         * Only extra lives here; the other properties are reached through the parent descriptors.
         */
        object PropertyInfo {
            val extra: Property<HttpRpcTransportErrorWithExtra, String> =
                Property({ HttpRpcTransportErrorWithExtra.info__ }, "extra", HttpRpcTransportErrorWithExtra::extra, HttpRpcTransportErrorWithExtraExtraStringType, isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Fills every field in the chain: message, statusCode and extra.
            val dto: Dto = Dto()
            dto.message = this.message
            dto.statusCode = this.statusCode
            dto.extra = this.extra
            return dto
        }

        /**
         * Final DTO that inherits message and statusCode from the parent DTOs.
         */
        class Dto : HttpRpcTransportError.Dto() {
            var extra: String? = null

            override fun toDomainObject(): HttpRpcTransportErrorWithExtra {
                // Missing message, statusCode or extra each cause the factory to fail.
                return Companion.tryCreateFromOptionals(message, statusCode, extra).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        override fun hashCode(): Int {
            if (_hashcode == 0) {
                // Hash over all three fields in the order equals checks them.
                _hashcode = Objects.hash(message, statusCode, extra)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: HttpRpcTransportErrorWithExtra = other as HttpRpcTransportErrorWithExtra

            // Compares inherited and own fields; details are ignored.
            return message == rhs.message && statusCode == rhs.statusCode && extra == rhs.extra

        }

        // endregion
    }

    /**
     * Set-level descriptor for the whole object, keyed by the same runtime_msg name that each
     * BulletinType above carries.
     */
    val info__: BulletinSetMap = BulletinSetMap("runtime_msg", "messages")

    /**
     * Reports a failed event-store write. description is optional, and every entry point falls
     * back to an empty string for it.
     */
    class EventStoreWriteFailure private constructor(val description: String,
                                                     details: List<Bulletin>? = null,
                                                     _ok: RuntimeObjectCtorStatus) : Bulletin(details) {
        override fun toString() = renderDefault()

        // Single component, so val (description) = failure destructures it.
        operator fun component1(): String = description

        // Builds through the public constructor, so the copy gets default details.
        fun copy(description: String = this.description): EventStoreWriteFailure = EventStoreWriteFailure(description)

        // region factory methods

        constructor(description: String = "", details: List<Bulletin>? = null
        ) : this(description, details, RuntimeObjectCtorStatus(true))

        companion object {
            // No field is required: a null description becomes an empty string instead of failing,
            // so a Dto with no description still rebuilds.
            fun tryCreateFromOptionals(description: String? = "", details: List<Bulletin>? = null): Res<EventStoreWriteFailure> {
                val _ok = RuntimeObjectCtorStatus(false)
                if (_ok.failed) {
                    return Failure(_ok.failureMessage as Bulletin)
                }

                // The elvis operator is the only null handling here, since there is no
                // requireNotNull call.
                val result = EventStoreWriteFailure(description ?: "", details, _ok)
                return _ok.toResultWith(result)
            }

            // Same construction without the failed test.
            fun tryCreate(description: String = "", details: List<Bulletin>? = null): Res<EventStoreWriteFailure> {
                val _ok = RuntimeObjectCtorStatus(false)
                val result = EventStoreWriteFailure(description, details, _ok)
                return _ok.toResultWith(result)
            }

            // Registers one optional property, description, with no parent type.
            val info__: BulletinType<EventStoreWriteFailure> = BulletinType(
                "runtime_msg",
                getBulletinSet = EventStoreWriteFailureInfoProvider,
                "event_store_write_failure",
                1,
                EventStoreWriteFailure::class,
                creator = EventStoreWriteFailure.Companion::tryCreateFromOptionals,
                isOpen = false,
                baseType = null,
                properties = listOf(
                    PropertyInfo.description
                )
            )
        }

        // endregion

        // region renderI18N

        override fun renderDefault(context: RenderContext): String {
            // A fixed sentence ending in a space, followed by the rendered description.
            return "Failed to write to event store. " + context.render(description)
        }

        // endregion

        // region property info structure

        override val info__: BulletinType<out EventStoreWriteFailure> get() = Companion.info__

        object PropertyInfo {
            /**
             * Passes an extra value after its string type, as ValidationFailed's optional fields
             * do, matching that description has a constructor default.
             */
            val description: Property<EventStoreWriteFailure, String> = Property({ EventStoreWriteFailure.info__ },
                "description",
                EventStoreWriteFailure::description,
                EventStoreWriteFailureDescriptionStringType,
                "",
                isSubject = false)
        }

        // endregion

        // region DTO

        override fun toDto(): Dto {
            // Copies description but not details.
            val dto: Dto = Dto()
            dto.description = this.description
            return dto
        }

        // description is nullable here, but null never fails on the way back, because the factory
        // substitutes an empty string.
        class Dto : Bulletin.Dto() {
            var description: String? = null

            override fun toDomainObject(): EventStoreWriteFailure {
                return Companion.tryCreateFromOptionals(description).orReportCreateFailure()
            }

        }

        // endregion

        // region Equals

        private var _hashcode: Int = 0

        override fun hashCode(): Int {
            if (_hashcode == 0) {
                // Hash of description alone, cached on first call.
                _hashcode = Objects.hash(description)
            }
            return _hashcode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != this.javaClass) return false
            val rhs: EventStoreWriteFailure = other as EventStoreWriteFailure

            // Two failures with the same description are equal whatever their details.
            return description == rhs.description

        }

        // endregion
    }
}
