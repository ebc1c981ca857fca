// Stand-in for a piece of the player SDK that is not in the tree: the source of the licence data
// that the SDK's own licence check reads.
package com.branovex;

public interface LicenseLoader {
    byte[] getLicenseData() throws Exception;
}
