/*
 * Supplies a value for an animated property. getValueInternal packs the frame and progress
 * arguments into one reused KeyframeValues and passes it to getValue. By default getValue ignores
 * that object and returns the stored value; subclasses can override it to compute a value from the
 * keyframe.
 */
package app.animation;

import animation.ValueAnimationListener;

public class ValueCallback {
    protected Object value;
    /**
     * Reused on every call, so its contents change with the next getValueInternal.
     */
    private final KeyframeValues keyframe = new KeyframeValues();
    private ValueAnimationListener animation;

    public ValueCallback() {
        this.value = null;
    }

    public ValueCallback(Object value) {
        this.value = value;
    }

    public final void setAnimation(ValueAnimationListener animation) {
        this.animation = animation;
    }

    public final Object getValueInternal(float startFrame,
                                         float endFrame,
                                         Object startValue,
                                         Object endValue,
                                         float startProgress,
                                         float endProgress,
                                         float progress) {
        return getValue(this.keyframe.set(startFrame, endFrame, startValue, endValue, startProgress, endProgress, progress));
    }

    public Object getValue(KeyframeValues keyframe) {
        return this.value;
    }
}
