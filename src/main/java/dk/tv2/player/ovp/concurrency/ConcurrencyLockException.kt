/*
 * Carries a ConcurrencyError as a throwable through error paths.
 */
package dk.tv2.player.ovp.concurrency

class ConcurrencyLockException(val error: ConcurrencyError) : Exception()
