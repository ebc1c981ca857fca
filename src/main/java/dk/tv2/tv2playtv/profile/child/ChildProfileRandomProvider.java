package dk.tv2.tv2playtv.profile.child;

import java.util.Random;

public final class ChildProfileRandomProvider {
  /**
   * Each call returns a new Random; no instance is shared between callers.
   */
  public final Random createRandom() {
    return new Random();
  }
}
