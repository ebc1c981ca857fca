// Stand-in for a piece of the player SDK's engine, which is not in the tree: the names of the loading pipeline stages.
package support;

public class PipelineStages {
    public static String describe(int stage) {
        return String.valueOf(stage);
    }
}
