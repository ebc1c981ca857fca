// Stand-in for a piece of the player SDK's engine, which is not in the tree: MIME type helpers.
package mediautil;

public class MimeTypeUtils {
}
