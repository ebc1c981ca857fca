// Stand-in for a piece of the player SDK's engine, which is not in the tree: the loading priority control.
package support;

public class PriorityControl {
}
