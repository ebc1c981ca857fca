/*
 * A callable variable declaration with a TypeRef name, a type and a default flag.
 */
package descriptors2;

import app.naming.TypeRef;

public interface VariableDescriptor extends CallableDescriptor {
    TypeRef getName();

    AdAdapter2 getType();

    boolean hasDefault();
}
