/*
 * Abstract Runnable base type with no members of its own, visible only within the package.
 */
package com.velnodex.android.hls.analytic;

abstract class ReportTask implements Runnable{}
