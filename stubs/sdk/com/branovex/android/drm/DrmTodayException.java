// Stand-in for a piece of the player SDK's engine, which is not in the tree: the error of a DRMtoday licence or
// provisioning request. Unchecked, since the callbacks throw it through ExoPlayer 2.14.2's MediaDrmCallback,
// which declares only its own exception (the vendor's declared any exception).
package com.branovex.android.drm;

public class DrmTodayException extends RuntimeException {
    private final int businessCode;
    private final int statusCode;
    private final String details;

    public DrmTodayException(String message, int businessCode) {
        this(message, businessCode, 0, null, null);
    }

    public DrmTodayException(String message, int businessCode, Throwable cause) {
        this(message, businessCode, 0, null, cause);
    }

    public DrmTodayException(String message, int businessCode, int statusCode, String details, Throwable cause) {
        super(message, cause);
        this.businessCode = businessCode;
        this.statusCode = statusCode;
        this.details = details;
    }

    // An HTTP failure is an I/O failure of the licence request: the callers' code 4.
    public static DrmTodayException fromExecutorException(DrmUtils.HttpExecutorException exception) {
        return new DrmTodayException("Error during license acquisition", 4, exception.responseCode,
                exception.responseBody, exception);
    }

    public static DrmTodayException fromHttpError(DrmUtils.HttpExecutorException exception) {
        return fromExecutorException(exception);
    }

    public static DrmTodayException fromHttpExecutorException(DrmUtils.HttpExecutorException exception) {
        return fromExecutorException(exception);
    }

    public static DrmTodayException fromHttpException(DrmUtils.HttpExecutorException exception) {
        return fromExecutorException(exception);
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public int getErrorCode() {
        return businessCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDetails() {
        return details;
    }
}
