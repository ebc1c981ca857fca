// Stand-in for a piece of the player SDK that is not in the tree: hands on the licence string the
// caller passes; the SDK's licence check judges it.
package license;

import com.branovex.LicenseLoader;

import java.nio.charset.StandardCharsets;

public class StringLicenseLoader implements LicenseLoader {
    private final String license;

    public StringLicenseLoader(String license) {
        this.license = license;
    }

    @Override
    public byte[] getLicenseData() {
        return license.getBytes(StandardCharsets.UTF_8);
    }
}
