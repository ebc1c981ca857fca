/*
 * Signals that a lock or its service URL is unusable, before any request is sent.
 */
package dk.tv2.player.ovp.concurrency

class InvalidLockDataPassedException(errorMessage: String) : Exception(errorMessage)
