package app.disposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables.
 *
 * <p>Fully thread-safe.
 */
public final class CompositeDisposable
    implements Disposable, DisposableContainer {

  /** Guarded by synchronized(this). */
  OpenHashSet disposables;

  /** Volatile as {@link #isDisposed()} reads it without synchronization. */
  volatile boolean recreatable;

  /**
   * Creates an empty CompositeDisposable.
   */
  public CompositeDisposable() {
  }

  /**
   * Sets recreatable and detaches the set under the lock, then disposes the items outside it, so
   * item callbacks never run while the lock is held.
   */
  @Override
  public void dispose() {
    // Unlocked fast path; the check repeats inside the lock because another thread may dispose in
    // between.
    if (recreatable) {
      return;
    }
    OpenHashSet d;
    synchronized (this) {
      if (recreatable) {
        return;
      }
      recreatable = true;
      d = disposables;
      disposables = null;
    }

    disposeItems(d);
  }

  @Override
  public boolean isDisposed() {
    return recreatable;
  }

  /**
   * After disposal the argument is disposed at once and false is returned, so nothing added late
   * outlives the container.
   */
  @Override
  public boolean add(Disposable disposable) {
    Objects.requireNonNull(disposable, "disposable is null");
    if (!recreatable) {
      synchronized (this) {
        if (!recreatable) {
          OpenHashSet currentSet = disposables;
          // The set is created lazily on the first add.
          if (currentSet == null) {
            currentSet = new OpenHashSet();
            this.disposables = currentSet;
          }
          currentSet.add(disposable);
          return true;
        }
      }
    }
    disposable.dispose();
    return false;
  }

  /**
   * Atomically clears the container, then disposes all the previously contained disposables.
   */
  public void disposeAll() {
    // Unlike dispose, recreatable stays false, so the container still accepts adds after clearing.
    if (recreatable) {
      return;
    }
    OpenHashSet d;
    synchronized (this) {
      if (recreatable) {
        return;
      }
      d = disposables;
      disposables = null;
    }

    disposeItems(d);
  }

  /**
   * Disposes every item even if earlier ones throw. Fatal errors are rethrown at once; a single
   * error is rethrown through ExceptionHelper.wrapOrThrow, and several become one
   * CompositeException.
   */
  void disposeItems(OpenHashSet d) {
    if (d == null) {
      return;
    }

    List<Throwable> errors = null;

    for (Object o : d.keys()) {
      if (o instanceof Disposable) {
        try {
          ((Disposable)o).dispose();
        } catch (Throwable ex) {
          Exceptions.throwIfFatal(ex);
          if (errors == null) {
            errors = new ArrayList<>();
          }
          errors.add(ex);
        }
      }
    }

    if (errors != null) {
      if (errors.size() == 1) {
        throw ExceptionHelper.wrapOrThrow(errors.get(0));
      }
      throw new CompositeException(errors);
    }
  }

  @Override
  public boolean remove(Disposable disposable) {
    // The item is disposed only if delete found and removed it.
    if (delete(disposable)) {
      disposable.dispose();
      return true;
    }
    return false;
  }

  @Override
  public boolean delete(Disposable disposable) {
    Objects.requireNonNull(disposable, "disposable is null");
    if (recreatable) {
      return false;
    }
    synchronized (this) {
      if (recreatable) {
        return false;
      }

      OpenHashSet set = disposables;
      if (set == null || !set.remove(disposable)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the number of currently held disposables.
   */
  public int size() {
    // Returns 0 both after disposal and before anything was added.
    if (recreatable) {
      return 0;
    }
    synchronized (this) {
      if (recreatable) {
        return 0;
      }
      final OpenHashSet network = disposables;
      return network != null ? network.size() : 0;
    }
  }

}
