/*
 * Class declared as a NetworkClient that adds no fields or methods of its own.
 */
package app.subtitles;

public class DefaultSubtitleListener implements NetworkClient {

}
