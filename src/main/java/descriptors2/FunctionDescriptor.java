/*
 * Describes an annotated generic function by its return type, type parameter list, suspend flag
 * and extension receiver.
 */
package descriptors2;

import java.util.List;

public interface FunctionDescriptor extends AnnotatedDeclaration, TypeParameterOwner {
    AdAdapter2 getReturnType();

    List getTypeParameterList();

    boolean isSuspend();

    Named getExtensionReceiver();
}
