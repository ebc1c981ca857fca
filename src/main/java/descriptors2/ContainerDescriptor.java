/*
 * A named element that exposes the classifiers nested inside it as a list.
 */
package descriptors2;

import java.util.List;

public interface ContainerDescriptor extends Named {
    List getNestedClassifiers();
}
