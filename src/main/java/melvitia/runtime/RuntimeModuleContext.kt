/*
 * Builds the components and a ModuleResolver for classes found through one class loader, both from
 * a single e_2.b.a call, and the resolver shares that call's class finder. The private constructor
 * leaves createFromClassLoader as the only way to create one.
 */
package melvitia.runtime

import kotlin.reflect.jvm.internal.impl.descriptors.B_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.e_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2

internal class RuntimeModuleContext private constructor(
    val components: h_2,
    val moduleResolver: ModuleResolver
) {
    companion object {
        fun createFromClassLoader(classLoader: ClassLoader): RuntimeModuleContext {
            val classFinder = ClassLoaderClassFinder(classLoader)

            // A second finder over the loader that loaded Unit, passed alongside the caller's
            // finder.
            val unitContext = ClassLoaderClassFinder(Unit::class.java.classLoader)

            val artifacts =
                e_2.b.a(
                    classFinder,
                    unitContext,
                    ClassLoaderLookup(classLoader),
                    "runtime module for $classLoader",
                    PlayerListener,
                    ReflectSourceElementFactory
                )

            val components = artifacts.a().a()

            val deserializedDescriptorResolver = artifacts.b()

            val moduleResolver = ModuleResolver(
                deserializedDescriptorResolver,
                classFinder
            )
            return RuntimeModuleContext(components, moduleResolver)
        }
    }

    /**
     * Computed from components on every access rather than stored.
     */
    val moduleDescriptor: B_2 get() = components.p()
}
