/*
 * Adds annotations, an external flag and class lookup by fully qualified name to declarations.
 */
package descriptors2;

import naming.FqName;

import java.util.Collection;

public interface CallableDescriptor extends DeclarationDescriptor {
    Collection getAnnotations();

    ClassDescriptor findClass(FqName fqName);

    boolean isExternal();
}
