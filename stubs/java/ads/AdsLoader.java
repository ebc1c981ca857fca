// Stand-in for a piece of the player SDK's engine, which is not in the tree: the loader of ads.
package ads;

public interface AdsLoader {
}
