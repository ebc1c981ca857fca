/*
 * Checked exception wrapping a ConcurrencyError; its implicit super() call leaves both the message
 * and the cause null.
 */
package dk.tv2.ovp.core.exception;

import dk.tv2.ovp.core.model.ConcurrencyError;

public class ConcurrencyLockException extends Exception {

    ConcurrencyError error;

    public ConcurrencyLockException(ConcurrencyError error) {
        this.error = error;
    }
}
