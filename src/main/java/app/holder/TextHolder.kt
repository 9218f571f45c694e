/*
 * Immutable wrapper around a single string.
 */
package app.holder

class TextHolder(@JvmField val text: String)
