// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: extension handle only.
package com.adobe.marketing.mobile;

public final class Edge {
    public static final Class<?> EXTENSION = Edge.class;

    private Edge() {}
}
