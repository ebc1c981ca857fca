/*
 * Declares the inject call TechnicalInfoDialogBase makes on its cast component.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo;

public interface TechnicalInfoDialogInjector {
  void inject(TechnicalInfoDialogFragment technicalInfoDialogFragment);
}
