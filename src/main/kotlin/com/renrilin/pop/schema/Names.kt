/*
 * Holds a canonical lower snake-case name plus five other casings of it, each computed once at
 * construction through NameCase.applyCasing.
 */
package com.renrilin.pop.schema

import java.util.function.Predicate
import java.util.regex.Pattern

class Names(canonicalName: String) {
    companion object {
        /**
         * Accepts lowercase alphanumeric words joined by single underscores, so "order_id" passes
         * while "Order_Id", "_id" and "a__b" fail.
         */
        private val canonicalNamePattern: Predicate<String> = Pattern.compile("[a-z0-9]+(_[a-z0-9]+)*").asMatchPredicate()
    }

    val canonicalName: String
    val pascalCase: String
    val camelCase: String
    val kebabCase: String
    val lowerSnakeCase: String
    val upperSnakeCase: String

    init {
        this.canonicalName = canonicalName

        pascalCase = NameCase.applyCasing(canonicalName, NameCase.PASCAL_CASE)
        camelCase = NameCase.applyCasing(canonicalName, NameCase.CAMEL_CASE)
        kebabCase = NameCase.applyCasing(canonicalName, NameCase.KEBAB_CASE)
        lowerSnakeCase = NameCase.applyCasing(canonicalName, NameCase.LOWER_SNAKE_CASE)
        upperSnakeCase = NameCase.applyCasing(canonicalName, NameCase.UPPER_SNAKE_CASE)

        // A name that fails the pattern throws, so construction never completes for a malformed
        // canonical name.
        if (!canonicalNamePattern.test(canonicalName))
            throw Exception("Invalid canonical name format: '$canonicalName'")
    }

    override fun toString() = canonicalName
}
