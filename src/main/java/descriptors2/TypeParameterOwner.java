/*
 * A declaration that exposes its type parameters as a list.
 */
package descriptors2;

import java.util.List;

public interface TypeParameterOwner extends DeclarationDescriptor {
    List getTypeParameters();
}
