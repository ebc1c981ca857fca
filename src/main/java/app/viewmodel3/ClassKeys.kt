/*
 * Keys a class by its qualified name, which is null for anonymous or local classes.
 */
package app.viewmodel3

import kotlin.reflect.KClass

fun KClass<*>.keyOf(): String? = this.qualifiedName
