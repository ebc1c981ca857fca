/*
 * An annotated declaration with type parameters that also lists its value parameters.
 */
package descriptors2;

import java.util.List;

public interface ExtensionDescriptor extends AnnotatedDeclaration, TypeParameterOwner {
    List getValueParameters();
}
