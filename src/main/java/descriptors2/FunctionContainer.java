/*
 * A callable declaration that supplies contributed constructors, a contributed fully qualified
 * name, and contributed functions obtained with a Function1 argument.
 */
package descriptors2;

import kotlin.jvm.functions.Function1;

import naming.FqName;

import java.util.Collection;

public interface FunctionContainer extends CallableDescriptor, DeclarationDescriptor {
    Collection getContributedConstructors();

    FqName getContributedFqName();

    Collection getContributedFunctions(Function1 descriptionFunc);
}
