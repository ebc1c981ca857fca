/*
 * Stores the given AdobeService in the adobeService field of the given MainActivity, replacing
 * whatever that field held.
 */
package app.adobe2;

import dk.tv2.play.adobe.AdobeService;
import dk.tv2.tv2playtv.main.MainActivity;

public abstract class AdobeServiceBinder {

    public static void bindAdobeService(MainActivity activity, AdobeService adobeService) {
        activity.adobeService = adobeService;
    }

}
