/*
 * Decides whether a function named equals, hashCode or toString, inside a declaration that passes
 * isEnum, matches a java.lang.Object method by its typeParameterList. For equals, the first
 * entry's type must have an outer that is LightClassDescriptor named java.lang.Object.
 */
package descriptors2

// toString()/hashCode() without parameters, or equals taking java.lang.Object
private fun FunctionDescriptor.isObjectMethodSignature() = when (name.asString()) {
    "toString" -> typeParameterList.isEmpty()
    "hashCode" -> typeParameterList.isEmpty()
    "equals" -> typeParameterList.firstOrNull()
            ?.let { it.type as? AnnotatedClassifier }
            ?.outer
            ?.let { it is LightClassDescriptor && it.fqName?.asString() == "java.lang.Object" } == true
    else -> false
}

fun DeclarationDescriptor.isObjectMethodOverride(): Boolean =
        containingDeclaration.isEnum() && this is FunctionDescriptor && isObjectMethodSignature()
