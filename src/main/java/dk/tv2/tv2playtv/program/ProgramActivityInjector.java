/*
 * Component contract that fills a ProgramActivity's members; ProgramActivityBase casts its
 * component to it.
 */
package dk.tv2.tv2playtv.program;

public interface ProgramActivityInjector {
  void injectActivity(ProgramActivity activity);
}
