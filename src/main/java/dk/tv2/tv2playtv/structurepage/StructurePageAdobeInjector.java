/*
 * Stores the given AdobeService in the activity's adobeService field by direct assignment, so a
 * null argument is stored as it is.
 */
package dk.tv2.tv2playtv.structurepage;

import dk.tv2.play.adobe.AdobeService;

public abstract class StructurePageAdobeInjector {
  
  public static void injectAdobeService(StructurePageActivity structurePageActivity, AdobeService adobe) {
    structurePageActivity.adobeService = adobe;
  }
  
}
