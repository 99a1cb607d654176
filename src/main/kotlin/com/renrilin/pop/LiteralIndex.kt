/*
 * Index variant keyed by a plain string value.
 */
package com.renrilin.pop

class LiteralIndex(val value: String) : Index()
