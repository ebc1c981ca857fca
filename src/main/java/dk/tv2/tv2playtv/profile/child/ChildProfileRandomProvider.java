/*
 * Injectable factory that returns a fresh java.util.Random, built with the default constructor, on
 * each createRandom call.
 */
package dk.tv2.tv2playtv.profile.child;

import java.util.Random;
import javax.inject.Inject;

public final class ChildProfileRandomProvider {
  @Inject
  public ChildProfileRandomProvider() {
  }

  public final Random createRandom() {
    return new Random();
  }
}
