// Stand-in for a piece of the ad SDK that is not in the tree: the VAST AdSystem of an ad, its name
// and version.
package model;

public class AdSystem {
    private final String name;
    private final String version;

    public AdSystem(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + "(" + version + ")";
    }
}
