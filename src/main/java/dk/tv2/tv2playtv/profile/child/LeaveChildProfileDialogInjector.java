/*
 * Injection hook the fragment component is cast to for LeaveChildProfileDialogFragment.
 */
package dk.tv2.tv2playtv.profile.child;

public interface LeaveChildProfileDialogInjector {
  void inject(LeaveChildProfileDialogFragment fragment);
}
