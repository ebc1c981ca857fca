/*
 * Describes a property built from a getter and an optional setter. It takes its owner, its
 * visibility from the getter and its name from the overridden property, and it counts as mutable
 * only when a setter is given.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.M_2
import kotlin.reflect.jvm.internal.impl.descriptors.Q_2

internal class PropertyAccessorsDescriptor(
    ownerDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2,
    private val getterMethod: Q_2,
    private val setter: Q_2?,
    private val overriddenProperty: M_2
) : PropertyDescriptorBase(
    ownerDescriptor,
    kotlin.reflect.jvm.internal.impl.descriptors.annotations.e_2.p.b(),
    getterMethod.n(),
    getterMethod.getVisibility(),
    setter != null,
    overriddenProperty.getName(),
    getterMethod.h(),
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
