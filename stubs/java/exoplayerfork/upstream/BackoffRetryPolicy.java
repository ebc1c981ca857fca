// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: a load error
// policy with a bounded number of retries and exponential backoff with jitter. Written from its
// callers (RetryConfiguration, DrmSessionManager); the engine's load paths use it through the
// real 2.14.2 LoadErrorHandlingPolicy methods.
package exoplayerfork.upstream;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.Random;

public class BackoffRetryPolicy extends DefaultLoadErrorHandlingPolicy {

    /** Three retries from 1000 ms, doubling, capped at 5000 ms. */
    public static final BackoffRetryPolicy DEFAULT = new BackoffRetryPolicy(3, 1000, 2.f, 0.5f, 5000L);

    public final int maxRetryCount;
    public final long initialDelayMs;
    public final float backoffMultiplier;
    public final float jitterFactor;
    public final long maxDelayMs;

    private final Random random = new Random();
    private int attemptCount;

    public BackoffRetryPolicy(int maxRetryCount, long initialDelayMs, float backoffMultiplier,
                              float jitterFactor, long maxDelayMs) {
        super(maxRetryCount);
        this.maxRetryCount = maxRetryCount;
        this.initialDelayMs = initialDelayMs;
        this.backoffMultiplier = backoffMultiplier;
        this.jitterFactor = jitterFactor;
        this.maxDelayMs = maxDelayMs;
    }

    /** The delay before retry number {@code retryIndex} (0-based), jitter included. */
    public long delayForRetry(int retryIndex) {
        double delay = initialDelayMs * Math.pow(backoffMultiplier, retryIndex);
        delay = Math.min(delay, maxDelayMs);
        double jitter = delay * jitterFactor * (random.nextDouble() * 2 - 1);
        return Math.max(0, (long) (delay + jitter));
    }

    /** Counts one more attempt and returns the delay before it, or -1 once the retries are used up. */
    public synchronized long nextRetryDelayMs() {
        if (attemptCount >= maxRetryCount) {
            return -1L;
        }
        return delayForRetry(attemptCount++);
    }

    /** The number of retries handed out since the last reset. */
    public synchronized int getAttemptCount() {
        return attemptCount;
    }

    /** Starts counting retries from zero again (after a success). */
    public synchronized void reset() {
        attemptCount = 0;
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        if (loadErrorInfo.errorCount > maxRetryCount) {
            return C.TIME_UNSET;
        }
        return delayForRetry(Math.max(0, loadErrorInfo.errorCount - 1));
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return maxRetryCount;
    }
}
