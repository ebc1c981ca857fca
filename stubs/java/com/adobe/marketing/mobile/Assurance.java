// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: extension handle only.
package com.adobe.marketing.mobile;

public final class Assurance {
    public static final Class<?> EXTENSION = Assurance.class;

    private Assurance() {}
}
