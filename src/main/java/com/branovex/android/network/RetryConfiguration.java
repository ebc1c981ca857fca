package com.branovex.android.network;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcelable;

import exoplayerfork.upstream.BackoffRetryPolicy;

import java.util.Arrays;

/**
 * Retry and backoff settings plus optional lists of retryable error codes and exception class
 * names. Every field is final, but the arrays passed in are kept by reference.
 */
public class RetryConfiguration implements Parcelable {
    /**
     * The three presets differ only in maxRetryCount (1, 3, 6). With a 1000 ms start, a ×2
     * multiplier and a 5000 ms cap, the base delays run 1000, 2000, 4000, then 5000 instead of
     * 8000, before jitter.
     */
    public static final RetryConfiguration singleAttempt =
            new RetryConfiguration(1,
                    1000,
                    2.f,
                    0.5f,
                    5000L);
    public static final RetryConfiguration defaultRetry =
            new RetryConfiguration(3,
                    1000,
                    2.f,
                    0.5f,
                    5000L);
    public static final RetryConfiguration extendedRetry =
            new RetryConfiguration(6,
                    1000,
                    2.f,
                    0.5f,
                    5000L);
    public final long initialDelayMs;
    public final long maxDelayMs;
    public final int maxRetryCount;
    public final float backoffMultiplier;
    public final float jitterFactor;
    private final String[] retryableExceptionNames;
    private final int[] retryableErrorCodes;

    /**
     * See also {@link RetryConfiguration#singleAttempt} for convenience.
     *
     * @param maxRetryCount             the maximum number of retries.
     * @param initialDelayMs            the initial delay in milliseconds.
     * @param backoffMultiplier         the multiplier to apply on the previous delay to compute the
     *                                  next one.
     * @param jitterFactor              the factor to be applied to the delay to obtain a random jitter.
     * @param maxDelayMs                the maximum delay in milliseconds.
     */
    public RetryConfiguration(int maxRetryCount, long initialDelayMs, float backoffMultiplier,
                              float jitterFactor, long maxDelayMs) {
        // Both lists are null here, so isRetryableErrorCode and isRetryableException return false
        // for every input. The presets are built this way too.
        this(maxRetryCount,
                initialDelayMs,
                backoffMultiplier,
                jitterFactor,
                maxDelayMs,
                null,
                null);
    }

    /**
     * See also {@link RetryConfiguration#singleAttempt} for convenience.
     *
     * @param maxRetryCount             the maximum number of retries.
     * @param initialDelayMs            the initial delay in milliseconds.
     * @param backoffMultiplier         the multiplier to apply on the previous delay to compute the
     *                                  next one.
     * @param jitterFactor              the factor to be applied to the delay to obtain a random jitter.
     * @param maxDelayMs                the maximum delay in milliseconds.
     * @param retryableErrorCodes       the retryable error codes.
     * @param retryableExceptionNames   the retryable exception class names.
     */
    public RetryConfiguration(int maxRetryCount, long initialDelayMs, float backoffMultiplier,
                              float jitterFactor, long maxDelayMs, int[] retryableErrorCodes, String[] retryableExceptionNames) {
        this.maxRetryCount = maxRetryCount;
        this.initialDelayMs = initialDelayMs;
        this.backoffMultiplier = backoffMultiplier;
        this.jitterFactor = jitterFactor;
        this.maxDelayMs = maxDelayMs;
        // The arrays are stored without copying, so later changes by the caller alter what counts
        // as retryable.
        this.retryableErrorCodes = retryableErrorCodes;
        this.retryableExceptionNames = retryableExceptionNames;
    }

    /**
     * Reads in the order writeToParcel writes. A null array written by writeIntArray or
     * writeStringArray is read back as null.
     */
    protected RetryConfiguration(android.os.Parcel in) {
        maxRetryCount = in.readInt();
        initialDelayMs = in.readLong();
        backoffMultiplier = in.readFloat();
        jitterFactor = in.readFloat();
        maxDelayMs = in.readLong();
        retryableErrorCodes = in.createIntArray();
        retryableExceptionNames = in.createStringArray();
    }

    /**
     * Returns {@code true} if the error code {@code errorCode} is retryable.
     *
     * @param errorCode error code.
     * @return {@code true} if retryable.
     */
    public boolean isRetryableErrorCode(int errorCode) {
        // Linear scan. A null list means nothing is retryable, and duplicate codes do no harm.
        if (retryableErrorCodes != null) {
            for (int errCode : retryableErrorCodes) {
                if (errCode == errorCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns {@code true} if the given exception or one of its causes is retryable.
     *
     * @param t exception.
     * @return {@code true} if retryable.
     */
    public boolean isRetryableException(Exception t) {
        // Matches exact class names as returned by getClass().getName(), so subclasses do not
        // match and nested classes need the Outer$Inner form. The cause chain is walked outward
        // from t, and a null t yields false.
        if (retryableExceptionNames != null) {
            Throwable e = t;
            while (e != null) {
                for (String name : retryableExceptionNames) {
                    if (Util.areEqual(name, e.getClass().getName())) {
                        return true;
                    }
                }
                // Stops on a throwable that names itself as its cause, which would otherwise
                // repeat the same step forever.
                if (e == e.getCause()) {
                    return false;
                }
                e = e.getCause();
            }
        }
        return false;
    }

    /**
     * Only the five numeric fields are passed on. The retryable codes and exception names are not
     * part of the returned policy.
     */
    public BackoffRetryPolicy toLoadErrorPolicy() {
        return new BackoffRetryPolicy(maxRetryCount,
                initialDelayMs,
                backoffMultiplier,
                jitterFactor,
                maxDelayMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetryConfiguration that = (RetryConfiguration) o;

        // Arrays compare by content, and a null array equals only another null array.
        return maxRetryCount == that.maxRetryCount
                && initialDelayMs == that.initialDelayMs
                && backoffMultiplier == that.backoffMultiplier
                && jitterFactor == that.jitterFactor
                && maxDelayMs == that.maxDelayMs
                && Arrays.equals(retryableErrorCodes, that.retryableErrorCodes)
                && Arrays.equals(retryableExceptionNames, that.retryableExceptionNames);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(maxRetryCount).hashCode();
        result = 31 * result + Long.valueOf(initialDelayMs).hashCode();
        result = 31 * result + Float.valueOf(backoffMultiplier).hashCode();
        result = 31 * result + Float.valueOf(jitterFactor).hashCode();
        result = 31 * result + Long.valueOf(maxDelayMs).hashCode();
        // Arrays.hashCode agrees with Arrays.equals: it is content-based and gives 0 for null.
        result = 31 * result + Arrays.hashCode(retryableErrorCodes);
        result = 31 * result + Arrays.hashCode(retryableExceptionNames);
        return result;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Layout is int, long, float, float, long, int array, string array. It must stay in step
        // with the parcel constructor.
        dest.writeInt(maxRetryCount);
        dest.writeLong(initialDelayMs);
        dest.writeFloat(backoffMultiplier);
        dest.writeFloat(jitterFactor);
        dest.writeLong(maxDelayMs);
        dest.writeIntArray(retryableErrorCodes);
        dest.writeStringArray(retryableExceptionNames);
    }

    public static final Parcelable.Creator<RetryConfiguration> CREATOR = new Parcelable.Creator<RetryConfiguration>() {
        @Override
        public RetryConfiguration createFromParcel(android.os.Parcel in) {
            return new RetryConfiguration(in);
        }

        @Override
        public RetryConfiguration[] newArray(int size) {
            return new RetryConfiguration[size];
        }
    };
}
