/*
 * Contract a component implements to inject an InfoBoxDialogFragment in one call.
 */
package dk.tv2.tv2playtv.home.infobox;

public interface InfoBoxInjector {
    void injectInfoBoxDialogFragment(InfoBoxDialogFragment infoBoxDialogFragment);
}
