/*
 * Describes a classifier by its arguments, identifier, internal name, function-like flag and outer
 * node.
 */
package descriptors2;

import java.util.List;

public interface AnnotatedClassifier extends AdAdapter2 {
    List getArguments();

    String getIdentifier();

    String getInternalName();

    boolean isFunctionLike();

    NodeAdapter2 getOuter();
}
