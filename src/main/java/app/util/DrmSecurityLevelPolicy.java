/*
 * Checks a DRM configuration's security level against an allowed-levels bit mask, where bit 0x20
 * refuses all and bit 2 admits a missing configuration.
 */
package app.util;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.SecurityLevel;

public abstract class DrmSecurityLevelPolicy {
	public static boolean isSecurityLevelAllowed(int allowedLevels, DrmConfiguration config) {
		if ((allowedLevels & 0x20) > 0) {
			return false;
		}
		if (config == null) {
			if ((allowedLevels & 2) > 0) {
				return true;
			}
		} else {
			SecurityLevel securityLevel = config.getSecurityLevel();
			// Example: allowedLevels 0x14 with SOFTWARE gives 0x14 & 0x10 = 0x10, so true; with
			// ROOT_OF_TRUST, 0x14 & 8 = 0 and the method falls through to false.
			if (securityLevel == SecurityLevel.SOFTWARE && (allowedLevels & 0x10) > 0) {
				return true;
			}
			if (securityLevel == SecurityLevel.ROOT_OF_TRUST && (allowedLevels & 8) > 0) {
				return true;
			}
			if (securityLevel == SecurityLevel.SECURE_MEDIA_PATH && (allowedLevels & 4) > 0) {
				return true;
			}
		}
		return false;
	}
}
