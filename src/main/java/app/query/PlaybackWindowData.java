package app.query;

import dk.tv2.tv2playtv.R;

/**
 * String ids of the day-part labels and "time until" texts; the values come from the app's
 * generated R.
 */
public abstract class PlaybackWindowData {
    public static int STATION_DAY = R.string.station_day;
    public static int STATION_EVENING = R.string.station_evening;
    public static int STATION_NIGHT = R.string.station_night;
    public static int STATION_TONIGHT = R.string.station_tonight;
    public static int TIME_UNTIL_DAYS = R.string.time_until_days;
    public static int TIME_UNTIL_TOMORROW = R.string.time_until_tomorrow;
    public static int TIME_UNTIL_HOURS = R.string.time_until_hours;
    public static int TIME_UNTIL_MINUTES = R.string.time_until_minutes;
}
