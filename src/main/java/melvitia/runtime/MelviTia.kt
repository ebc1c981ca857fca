package melvitia.runtime

import app.naming.b_2

fun toJvmName(classId: b_2): String = buildJvmName(classId)

private fun buildJvmName(classId: b_2): String {
    // Nested class names are joined with '$' as in JVM binary names
    val relativeJvmName = classId.i().b().replace('.', '$')
    // If h().d() holds, no prefix is added; otherwise h() and a dot are prepended.
    return when {
        classId.h().d() -> relativeJvmName
        else -> "${classId.h()}.$relativeJvmName"
    }
}
