/*
 * A declaration descriptor that also reports its name as a TypeRef.
 */
package descriptors2;

import app.naming.TypeRef;

public interface NamedDeclaration extends DeclarationDescriptor {
    TypeRef getName();
}
