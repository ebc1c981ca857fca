/*
 * Marks lists that must not change and supplies subListImmutable, whose default returns a SubList
 * view over this list. SubList forwards reads to a root list shifted by an offset. Taking a
 * sublist of a SubList re-bases the range onto the same root, so nested views never chain through
 * each other.
 */
package immutable;

import checks.Preconditions;

import java.util.List;

import kotlin.collections.AbstractList;

import markers.ExtraCollectionMethods;

public interface ImmutableList extends List, ImmutableCollection, ExtraCollectionMethods {

    default ImmutableList subListImmutable(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }

    // A view of a range of another immutable list.
    public final class SubList extends AbstractList implements ImmutableList {
        private final int end;
        private final ImmutableList root;
        private int size;
        private final int offset;

        @Override
        public List subList(int fromIndex, int toIndex) {
            return subListImmutable(fromIndex, toIndex);
        }

        @Override
        public ImmutableList subListImmutable(int fromIndex, int toIndex) {
            // The range is checked against this view's size, then shifted by offset. A view at
            // offset 2 asked for 1..3 becomes root range 3..5.
            Preconditions.checkRange(fromIndex, toIndex, this.size);
            ImmutableList immutableList = this.root;
            int start = this.offset;
            return new SubList(immutableList, fromIndex + start, start + toIndex);
        }

        @Override
        public int getSize() {
            return this.size;
        }

        public SubList(ImmutableList immutableList, int fromIndex, int toIndex) {
            this.root = immutableList;
            this.offset = fromIndex;
            this.end = toIndex;
            // The constructor checks the range against the root's size, so a view can never reach
            // past the root.
            Preconditions.checkRange(fromIndex, toIndex, immutableList.size());
            this.size = toIndex - fromIndex;
        }

        @Override
        public Object get(int index) {
            Preconditions.checkIndex(index, this.size);
            return this.root.get(this.offset + index);
        }
    }
}
