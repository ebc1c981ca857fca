/*
 * Immutable holder for one content protection entry: its index, scheme URI, value and type name,
 * all set once in the constructor and exposed through no accessors.
 */
package com.branovex.android.player;

public class ContentProtectionDescriptor {
    private final String schemeUri;
    private final String value;
    private final String typeName;
    private final int index;

    public ContentProtectionDescriptor(int index, String schemeUri, String value, String typeName) {
        this.index = index;
        this.schemeUri = schemeUri;
        this.value = value;
        this.typeName = typeName;
    }
}
