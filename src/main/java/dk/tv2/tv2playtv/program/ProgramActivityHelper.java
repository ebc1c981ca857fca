/*
 * Static setter that stores a given AdobeService into a ProgramActivity's field.
 */
package dk.tv2.tv2playtv.program;

import dk.tv2.play.adobe.AdobeService;

public abstract class ProgramActivityHelper {
  public static void injectAdobeService(ProgramActivity activity, AdobeService service) {
    activity.adobeService = service;
  }
}
