/*
 * Describes a class declaration by its ClassId, supertypes and companion object, and whether it is
 * data or inner.
 */
package descriptors2;

import naming.ClassId;

import java.util.Collection;

public interface ClassDescriptor extends DeclarationDescriptor {
    ClassId getClassId();

    LightClassDescriptor getCompanionObject();

    boolean isData();

    boolean isInner();

    Collection getSupertypes();
}
