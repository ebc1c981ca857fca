// Stand-in for a piece of the player SDK's engine, which is not in the tree: the error of a DRMtoday licence request.
package com.branovex.android.drm;

public class DrmTodayException {
}
