/*
 * A named element that also reports a ClassId and a short TypeRef name.
 */
package descriptors2;

import naming.ClassId;
import app.naming.TypeRef;

public interface ValueDescriptor extends Named {
    ClassId getClassIdOf();

    TypeRef getShortName();
}
