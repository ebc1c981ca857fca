/*
 * Static helpers that write a navigator into a MainFragment's buildTypeNavigation field and a menu
 * state into its menuStateObservable field, both non-private.
 */
package dk.tv2.tv2playtv.main.fragment;

import tv.browse.MainFragmentNavigator;

import app.device.MainMenuState;

public abstract class MainFragmentSetters {
  public static void setPresenter(MainFragment mainFragment, MainFragmentNavigator presenter) {
    mainFragment.buildTypeNavigation = presenter;
  }

  public static void setEventHandler(MainFragment mainFragment, MainMenuState eventHandler) {
    mainFragment.menuStateObservable = eventHandler;
  }
}
