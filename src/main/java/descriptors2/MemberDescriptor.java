/*
 * Adds a visibility and the abstract, expect and final modifiers to declarations.
 */
package descriptors2;

import kotlin.reflect.jvm.internal.impl.descriptors.e0_2;

public interface MemberDescriptor extends DeclarationDescriptor {
    e0_2 getVisibility();

    boolean isAbstract();

    boolean isExpect();

    boolean isFinal();
}
