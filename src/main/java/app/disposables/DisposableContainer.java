package app.disposables;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Container interface for a mutable collection of disposables.
 */
public interface DisposableContainer  {

  /**
   * Adds the given disposable to the container or disposes it if the container
   * has been disposed.
   *
   * @param disposable the disposable to add, not null
   * @return true if successful, false if the {@code disposable} has been disposed
   * (the {@code disposable} won't be added)
   */
  boolean add(Disposable disposable);

  /**
   * Removes the given disposable from the container without disposing it.
   *
   * @param disposable the disposable to remove, not null
   * @return true if successful, false if the container has been disposed or didn't hold it
   */
  boolean delete(Disposable disposable);

  /**
   * Atomically removes the given disposable from the container
   * and disposes it.
   * @param disposable the disposable to remove and dispose, not null
   * @return true if the operation was successful
   */
  boolean remove(Disposable disposable);

}
