// Stand-in for a piece of the player SDK's engine, which is not in the tree: the registry of ad providers.
package ads;

public class AdsProviders {
}
