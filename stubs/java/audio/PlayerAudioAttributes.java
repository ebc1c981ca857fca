// Stand-in for a piece of the player SDK's engine, which is not in the tree: the audio attributes of the player.
package audio;

public class PlayerAudioAttributes {
}
