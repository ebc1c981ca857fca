/*
 * Represents one animation segment from startValue to endValue with optional interpolators, and
 * converts its frame range into normalized progress measured against the composition.
 * getStartProgress computes (startFrame − composition.p()) / composition.e(), and getEndProgress
 * adds (endFrame − startFrame) / e() to that; both are cached after first use. containsProgress
 * tests a progress value against that range. Keyframes built without a composition span 0 to 1,
 * and isStatic reports true when they have no interpolator. The typed getters cast the stored
 * values once and cache the result.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.i_2;

public class Keyframe {
   private final i_2 composition;
   /**
    * Marker meaning the cast start or end float is not cached yet; a real value equal to it is
    * simply re-cast on every call.
    */
   private float cachedStartFloat = -3987645.8F;
   private float cachedEndFloat = -3987645.8F;
   /**
    * Same not-yet-cached marker, used by the int getters.
    */
   private int cachedStartInt = 784923401;
   private int cachedEndInt = 784923401;
   public final float startFrame;
   /**
    * Float.MIN_VALUE marks progress as not yet computed; getStartProgress and getEndProgress fill
    * these lazily.
    */
   private float startProgress;
   private float endProgress;
   /**
    * A null endFrame makes getEndProgress return 1.
    */
   public Float endFrame;
   public final Interpolator interpolator;
   public final Object startValue;
   public Object endValue;
   public PointF pathCp1;
   public PointF pathCp2;
   public final Interpolator xInterpolator;
   public final Interpolator yInterpolator;

   public Keyframe(i_2 composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.pathCp1 = null;
      this.pathCp2 = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = interpolator;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   /**
    * Used by createKeyframe: no composition and no interpolator, so the keyframe spans progress 0
    * to 1 and is static.
    */
   private Keyframe(Object startValue, Object endValue) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.pathCp1 = null;
      this.pathCp2 = null;
      this.composition = null;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = null;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }

   protected Keyframe(i_2 composition, Object startValue, Object endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.pathCp1 = null;
      this.pathCp2 = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = interpolator;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   public Keyframe(i_2 composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.pathCp1 = null;
      this.pathCp2 = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = null;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   /**
    * Constant keyframe: start and end share one value, with the same full 0 to 1 span as the
    * private constructor.
    */
   public Keyframe(Object value) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.pathCp1 = null;
      this.pathCp2 = null;
      this.composition = null;
      this.startValue = value;
      this.endValue = value;
      this.interpolator = null;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }

   /**
    * Half-open range: with start 0.25 and end 0.5, progress 0.25 is inside and 0.5 is not, so a
    * shared boundary belongs only to the later keyframe.
    */
   public boolean containsProgress(float progress) {
      return progress >= this.getStartProgress() && progress < this.getEndProgress();
   }

   /**
    * Ignores this instance's own state; the result has no composition.
    */
   public Keyframe createKeyframe(Object startValue, Object endValue) {
      return new Keyframe(startValue, endValue);
   }

   public float getEndProgress() {
      if (this.composition == null) {
         return 1.0F;
      } else {
         if (this.endProgress == Float.MIN_VALUE) {
            Float end = this.endFrame;
            if (end == null) {
               this.endProgress = 1.0F;
            } else {
               // Example: startFrame 30, endFrame 60, p() 0 and e() 120 give start 0.25 and end
               // 0.25 + 30/120 = 0.5. Going through getStartProgress also caches the start value.
               this.endProgress = this.getStartProgress() + (end - this.startFrame) / this.composition.e();
            }
         }

         return this.endProgress;
      }
   }

   public float getEndFloat() {
      if (this.cachedEndFloat == -3987645.8F) {
         // Unboxing cast: throws ClassCastException if endValue is not a Float, and
         // NullPointerException if it is null.
         this.cachedEndFloat = (float)this.endValue;
      }

      return this.cachedEndFloat;
   }

   public int getEndInt() {
      if (this.cachedEndInt == 784923401) {
         this.cachedEndInt = (Integer)this.endValue;
      }

      return this.cachedEndInt;
   }

   public float getStartProgress() {
      if (this.composition == null) {
         return 0.0F;
      } else {
         if (this.startProgress == Float.MIN_VALUE) {
            i_2 currentComposition = this.composition;
            this.startProgress = (this.startFrame - currentComposition.p()) / this.composition.e();
         }

         return this.startProgress;
      }
   }

   public float getStartFloat() {
      if (this.cachedStartFloat == -3987645.8F) {
         this.cachedStartFloat = (float)this.startValue;
      }

      return this.cachedStartFloat;
   }

   public int getStartInt() {
      if (this.cachedStartInt == 784923401) {
         this.cachedStartInt = (Integer)this.startValue;
      }

      return this.cachedStartInt;
   }

   /**
    * True only when all three interpolators are null, as with the value-only constructors.
    */
   public boolean isStatic() {
      return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
   }

   @Override
   public String toString() {
      return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
   }
}
