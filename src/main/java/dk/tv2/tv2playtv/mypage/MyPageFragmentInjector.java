/*
 * Declares the inject call MyPageFragmentBase makes on its cast component.
 */
package dk.tv2.tv2playtv.mypage;

public interface MyPageFragmentInjector {
  void inject(MyPageFragment myPageFragment);
}
