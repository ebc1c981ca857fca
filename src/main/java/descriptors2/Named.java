/*
 * Anything that can report its name as a TypeRef value.
 */
package descriptors2;

import app.naming.TypeRef;

public interface Named {
    TypeRef getName();
}
