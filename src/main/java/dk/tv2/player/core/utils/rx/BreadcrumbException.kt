/*
 * Declares an exception subclass that carries no message or cause.
 */
package dk.tv2.player.core.utils.rx

class BreadcrumbException : Exception()
