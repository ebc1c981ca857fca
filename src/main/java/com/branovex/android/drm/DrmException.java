/*
 * DRM failure type built on DrmTodayException; fromHttpException turns an HTTP executor failure
 * into one by copying message, business code, status code, details and cause from
 * DrmTodayException's conversion.
 */
package com.branovex.android.drm;

public class DrmException extends DrmTodayException {
    public DrmException(String message, int businessCode, Throwable cause) {
        super(message, businessCode, cause);
    }

    private DrmException(DrmTodayException exception) {
        super(exception.getMessage(), exception.getBusinessCode(), exception.getStatusCode(), exception.getDetails(), exception.getCause());
    }

    public static DrmException fromHttpException(DrmUtils.HttpExecutorException exception) {
        return new DrmException(DrmTodayException.fromExecutorException(exception));
    }
}
