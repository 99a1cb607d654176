package com.renrilin.pop.serialization

/**
 * Holds the result of a serialization operation by a concrete [PopConverter] instance.
 */
data class SerializedObject(val contentType: PopContentType, val content: ByteArray) {
    /**
     * ByteArray compares by identity, so equality and hashing both use array contents and must
     * stay consistent.
     */
    override fun hashCode(): Int {
        var result = contentType.hashCode()
        result = 31 * result + content.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is SerializedObject && other.contentType == this.contentType && other.content contentEquals this.content
}
