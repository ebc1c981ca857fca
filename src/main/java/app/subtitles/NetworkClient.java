package app.subtitles;

/** The client PlayerSDK keeps for the subtitle network requests (PlayerSDK.networkClient). */
public interface NetworkClient {
}
