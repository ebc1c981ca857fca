/*
 * An immutable list whose every edit method returns a PersistentList result instead of a void
 * change. Builder is a mutable List for batched edits, and build turns it back into a
 * PersistentList.
 */
package immutable;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

import markers.ExtraListMethods;
import markers.ExtraMutableMethods;

public interface PersistentList extends ImmutableList, ImmutableCollection {

    public interface Builder extends List, Collection, ExtraListMethods, ExtraMutableMethods {
        PersistentList build();
    }

    PersistentList removeAt(int index);

    PersistentList addAt(int index, Object element);

    PersistentList addElement(Object element);

    PersistentList addAllElements(Collection elements);

    Builder builder();

    PersistentList removeIfMatching(Function1 descriptionFunc);

    PersistentList removeElement(Object element);

    PersistentList removeAllElements(Collection elements);

    PersistentList setElement(int index, Object element);
}
