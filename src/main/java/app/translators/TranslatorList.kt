/*
 * Holds an untyped list of translators in a read-only property.
 */
package app.translators

class TranslatorList(val translators: List<Any>) {
}
