/*
 * Resolves names from Kotlin metadata string and qualified-name tables. A qualified-name index is
 * walked up through parent links until -1, collecting package and class short names. The packages
 * are then joined with slashes and the class names with dots.
 */
package app.metadata2

import kotlin.Triple
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.StringTable
import java.util.LinkedList

class QualifiedNameResolver(private val strings: StringTable, private val qualifiedNames: QualifiedNameTable) : NameResolver {

    override fun getString(index: Int): String {
        return strings.getString(index)
    }

    override fun getQualifiedClassName(index: Int): String {
        val (packages, classNames) = resolveClassNameParts(index)
        val className = classNames.joinToString(".")
        return if (packages.isEmpty()) className else packages.joinToString("/") + "/" + className
    }

    override fun isLocalClassName(index: Int): Boolean =
        resolveClassNameParts(index).third

    /**
     * Each step prepends, so the parts end up outermost first. For example, a class record Inner
     * under Outer under package b under package a yields a/b/Outer.Inner. A LOCAL record counts as
     * a class name and marks the whole result local. Other kinds are skipped, but their parent
     * link is still followed.
     */
    private fun resolveClassNameParts(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packages = LinkedList<String>()
        val classNames = LinkedList<String>()
        var isLocalClassName = false
        var currentIndex = index
        while (currentIndex != -1) {
            val record = qualifiedNames.getQualifiedName(currentIndex)
            val shortName = strings.getString(record.shortName)
            when (record.kind) {
                QualifiedNameTable.QualifiedName.Kind.CLASS ->
                    classNames.addFirst(shortName)

                QualifiedNameTable.QualifiedName.Kind.PACKAGE ->
                    packages.addFirst(shortName)

                QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    classNames.addFirst(shortName)
                    isLocalClassName = true
                }

                else -> {
                    // skip
                }
            }
            currentIndex = record.parentQualifiedName
        }
        return Triple(packages, classNames, isLocalClassName)
    }

}
