/*
 * Declares an exception type that carries no message or cause.
 */
package dk.tv2.tv2playtv.utils.base.viewmodel

class BreadcrumbException: Exception()
