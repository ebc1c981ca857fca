// Stand-in for a piece of the player SDK's engine, which is not in the tree: the audio settings of the renderers.
package audio;

public class AudioSettings {
}
