/*
 * Maps each client constant to a fixed lowercase string identifier, which getValue returns
 * unchanged for use wherever the wire name is needed.
 */
package dk.tv2.ovp.core;

public enum ClientName {
    CLIENT_PLAY("play_android"),
    CLIENT_PLAY_TV("play_androidtv"),
    CLIENT_TEST("test"),
    CLIENT_NEWS("news_android"),
    CLIENT_SPORT("sport_android"),
    CLIENT_WEATHER("weather_android");

    private String value;

    ClientName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
