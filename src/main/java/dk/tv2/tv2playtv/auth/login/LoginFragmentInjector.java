/*
 * Declares a single inject method that takes a LoginFragment and returns nothing.
 */
package dk.tv2.tv2playtv.auth.login;

public interface LoginFragmentInjector {

  void inject(LoginFragment loginFragment);
}
