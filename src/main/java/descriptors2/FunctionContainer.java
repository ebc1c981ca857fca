package descriptors2;

import app.func.UnaryFunction;

import naming.FqName;

import java.util.Collection;

public interface FunctionContainer extends CallableDescriptor, DeclarationDescriptor {
    Collection getContributedConstructors();

    FqName getContributedFqName();

    /**
     * Returns the contributed functions, selected through descriptionFunc.
     */
    Collection getContributedFunctions(UnaryFunction descriptionFunc);
}
