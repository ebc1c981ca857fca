/*
 * Mutable holder for one evaluation's interpolation inputs: frame range, start and end values,
 * progress bounds and current progress. set overwrites every field and returns the same instance,
 * so one object can be reused for each evaluation without allocating. Values read from it stay
 * valid only until the next set.
 */
package app.animation;

public class KeyframeValues {
    private float startFrame;
    private float endFrame;
    private float startProgress;
    private float endProgress;
    private float progress;
    private Object startValue;
    private Object endValue;

    public float getEndFrame() {
        return endFrame;
    }

    public Object getEndValue() {
        return endValue;
    }

    public float getEndProgress() {
        return endProgress;
    }

    public float getStartProgress() {
        return startProgress;
    }

    public float getProgress() {
        return progress;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public Object getStartValue() {
        return startValue;
    }

    /**
     * Returns this so the call can be passed straight to a consumer, as
     * ValueCallback.getValueInternal does.
     */
    public KeyframeValues set(float
            startFrame,
            float endFrame,
            Object startValue,
            Object endValue,
            float startProgress,
            float endProgress,
            float progress) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.progress = progress;
        return this;
    }
}
