/*
 * Holds one immutable set of subtitle appearance settings, where most attributes are paired with a
 * has-flag that records whether the value was explicitly chosen or is only a fallback. Styles are
 * made through the nested Builder, whose fields start from the public static defaults at the
 * moment the builder is created, and which can be seeded from the system CaptioningManager user
 * style. The style travels as a Parcelable, and writeToParcel and the Parcel constructor must keep
 * the same field order because values are read back positionally. equals and hashCode compare
 * every field by value.
 */
package com.branovex.subtitles.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.accessibility.CaptioningManager;

public class SubtitlesStyle implements Parcelable {

    /**
     * These are public and mutable, so changing one affects only Builders created afterwards:
     * Builder fields copy these values in their initializers, and styles already built keep their
     * own copies.
     */
    public static int defaultForegroundColor = Color.WHITE;
    public static int defaultBackgroundColor = 0x00000000;
    public static int defaultWindowColor = 0x00000000;
    public static int defaultEdgeColor = 0x00000000;
    public static int defaultTextOpacity = 0;
    public static int defaultEdgeShadow = 2;
    public static int defaultShadowColor = 0x00000000;
    public static int defaultEdgeType = CaptioningManager.CaptionStyle.EDGE_TYPE_NONE;

    public static float defaultFontScale = 1f;

    public static int defaultTextSize = 0;
    public static int defaultTextMargin = 0;
    public static int defaultTextPadding = 0;
    public static int defaultTextSpacing = 0;
    public static boolean defaultBold = false;

    public static Typeface defaultTypeface = Typeface.DEFAULT;

    /**
     * Each value and has-flag pair lets a consumer tell an explicit choice from a fallback. The
     * value is filled in even when the flag is false; for example, a plain Builder yields
     * foregroundColor equal to defaultForegroundColor with hasForegroundColor false.
     */
    public final int foregroundColor;
    public final boolean hasForegroundColor;

    public final int backgroundColor;
    public final boolean hasBackgroundColor;

    public final int windowColor;
    public final boolean hasWindowColor;
    public final boolean hasWindowOpacity;

    public final int backgroundOpacity;
    public final boolean hasBackgroundOpacity;

    public final int textOpacity;
    public final boolean hasTextOpacity;

    public final int edgeColor;
    public final boolean hasEdgeColor;

    public final int edgeType;
    public final boolean hasEdgeType;

    public final int edgeShadow;
    public final boolean hasEdgeShadow;

    public final int shadowColor;
    public final boolean hasShadowColor;

    /**
     * Builder.setFontScale replaces zero or negative input with defaultFontScale before it reaches
     * this field.
     */
    public final float fontScale;

    /**
     * hasTypeface is true only when the Builder received a non-null typeface that differs from
     * defaultTypeface.
     */
    public final Typeface typeface;
    public final boolean hasTypeface;

    public final int textSize;

    public final int textMargin;

    public final int textPadding;

    public final int textSpacing;

    public final boolean bold;

    public final int textFlags;

    /**
     * Takes every field positionally. With this long run of ints and booleans a swapped argument
     * still compiles, so Builder.build must pass them in exactly this order.
     */
    private SubtitlesStyle(int foregroundColor, int backgroundColor, int windowColor, int edgeColor, int textOpacity,
                           int edgeShadow, int shadowColor, int edgeType, Typeface typeface, float fontScale, int backgroundOpacity,
                           boolean hasBackgroundOpacity, boolean hasWindowOpacity, boolean hasForegroundColor, boolean hasBackgroundColor,
                           boolean hasWindowColor, boolean hasEdgeColor, boolean hasEdgeShadow, boolean hasShadowColor,
                           boolean hasEdgeType, boolean hasTypeface, boolean hasTextOpacity,
                           int textMargin, int textPadding, int textSpacing, int textSize, boolean bold, int textFlags) {

        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeColor = edgeColor;
        this.textOpacity = textOpacity;
        this.edgeShadow = edgeShadow;
        this.shadowColor = shadowColor;
        this.edgeType = edgeType;

        this.typeface = typeface;
        this.fontScale = fontScale;
        this.backgroundOpacity = backgroundOpacity;
        this.hasBackgroundOpacity = hasBackgroundOpacity;

        this.hasWindowOpacity = hasWindowOpacity;
        this.hasForegroundColor = hasForegroundColor;
        this.hasBackgroundColor = hasBackgroundColor;
        this.hasWindowColor = hasWindowColor;
        this.hasEdgeColor = hasEdgeColor;
        this.hasEdgeType = hasEdgeType;
        this.hasEdgeShadow = hasEdgeShadow;
        this.hasShadowColor = hasShadowColor;
        this.hasTypeface = hasTypeface;
        this.hasTextOpacity = hasTextOpacity;
        this.textMargin = textMargin;
        this.textPadding = textPadding;
        this.textSpacing = textSpacing;
        this.textSize = textSize;
        this.bold = bold;
        this.textFlags = textFlags;
    }

    /**
     * Rebuilds a style by reading values in exactly the order writeToParcel wrote them; reordering
     * either side without the other shifts every later value into the wrong field.
     */
    protected SubtitlesStyle(Parcel parcel) {
        this.foregroundColor = parcel.readInt();
        this.backgroundColor = parcel.readInt();
        this.windowColor = parcel.readInt();
        this.edgeColor = parcel.readInt();
        this.textOpacity = parcel.readInt();
        this.edgeType = parcel.readInt();
        this.edgeShadow = parcel.readInt();
        this.shadowColor = parcel.readInt();
        // Only the style bits were written, so the typeface is recreated on the default family; a
        // bold custom font, for example, comes back as the default bold typeface.
        this.typeface = Typeface.create((Typeface) null, parcel.readInt());
        this.fontScale = parcel.readFloat();
        this.backgroundOpacity = parcel.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        this.hasBackgroundOpacity = parcel.readByte() != 0;
        this.hasWindowOpacity = parcel.readByte() != 0;
        this.hasForegroundColor = parcel.readByte() != 0;
        this.hasBackgroundColor = parcel.readByte() != 0;
        this.hasWindowColor = parcel.readByte() != 0;
        this.hasEdgeColor = parcel.readByte() != 0;
        this.hasEdgeType = parcel.readByte() != 0;
        this.hasEdgeShadow = parcel.readByte() != 0;
        this.hasShadowColor = parcel.readByte() != 0;
        this.hasTypeface = parcel.readByte() != 0;
        this.hasTextOpacity = parcel.readByte() != 0;
        this.textMargin = parcel.readInt();
        this.textPadding = parcel.readInt();
        this.textSpacing = parcel.readInt();
        this.textSize = parcel.readInt();
        // textFlags comes before bold here because writeToParcel writes it first, unlike the
        // constructor's parameter order.
        this.textFlags = parcel.readInt();
        this.bold = parcel.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract; newArray lets the platform allocate typed arrays when
     * unparcelling collections.
     */
    public static final Creator<SubtitlesStyle> CREATOR = new Creator<SubtitlesStyle>() {
        @Override
        public SubtitlesStyle createFromParcel(Parcel in) {
            return new SubtitlesStyle(in);
        }

        @Override
        public SubtitlesStyle[] newArray(int size) {
            return new SubtitlesStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SubtitlesStyle that = (SubtitlesStyle) obj;

        if (foregroundColor != that.foregroundColor) return false;
        if (backgroundColor != that.backgroundColor) return false;
        if (windowColor != that.windowColor) return false;
        if (edgeColor != that.edgeColor) return false;
        if (textOpacity != that.textOpacity) return false;
        if (edgeType != that.edgeType) return false;
        if (edgeShadow != that.edgeShadow) return false;
        if (shadowColor != that.shadowColor) return false;
        // Float.compare, unlike ==, treats 0.0f and -0.0f as different and NaN as equal to itself,
        // which keeps equals consistent with the bit-based hash below.
        if (Float.compare(that.fontScale, fontScale) != 0) return false;
        if (backgroundOpacity != that.backgroundOpacity) return false;
        if (hasBackgroundOpacity != that.hasBackgroundOpacity) return false;
        if (hasWindowOpacity != that.hasWindowOpacity) return false;
        if (hasForegroundColor != that.hasForegroundColor) return false;
        if (hasBackgroundColor != that.hasBackgroundColor) return false;
        if (hasWindowColor != that.hasWindowColor) return false;
        if (hasEdgeColor != that.hasEdgeColor) return false;
        if (hasEdgeType != that.hasEdgeType) return false;
        if (hasEdgeShadow != that.hasEdgeShadow) return false;
        if (hasShadowColor != that.hasShadowColor) return false;
        if (hasTypeface != that.hasTypeface) return false;
        if (hasTextOpacity != that.hasTextOpacity) return false;
        if (textMargin != that.textMargin) return false;
        if (textPadding != that.textPadding) return false;
        if (textSpacing != that.textSpacing) return false;
        if (textSize != that.textSize) return false;
        if (textFlags != that.textFlags) return false;
        if (bold != that.bold) return false;
        // Calls equals on this style's typeface, relying on the Builder's setTypeface having
        // replaced null with defaultTypeface.
        return typeface.equals(that.typeface);

    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares, multiplying by 31 at each step, so equal
        // styles hash alike.
        int result = foregroundColor;
        result = 31 * result + backgroundColor;
        result = 31 * result + windowColor;
        result = 31 * result + edgeColor;
        result = 31 * result + textOpacity;
        result = 31 * result + edgeType;
        result = 31 * result + edgeShadow;
        result = 31 * result + shadowColor;
        result = 31 * result + typeface.hashCode();
        // Both 0.0f and -0.0f compare equal to +0.0f here and so contribute 0; any other scale
        // contributes its IEEE bit pattern.
        result = 31 * result + (fontScale != +0.0f ? Float.floatToIntBits(fontScale) : 0);
        result = 31 * result + backgroundOpacity;
        result = 31 * result + (hasBackgroundOpacity ? 1 : 0);
        result = 31 * result + (hasWindowOpacity ? 1 : 0);
        result = 31 * result + (hasForegroundColor ? 1 : 0);
        result = 31 * result + (hasBackgroundColor ? 1 : 0);
        result = 31 * result + (hasWindowColor ? 1 : 0);
        result = 31 * result + (hasEdgeColor ? 1 : 0);
        result = 31 * result + (hasEdgeType ? 1 : 0);
        result = 31 * result + (hasEdgeShadow ? 1 : 0);
        result = 31 * result + (hasShadowColor ? 1 : 0);
        result = 31 * result + (hasTypeface ? 1 : 0);
        result = 31 * result + (hasTextOpacity ? 1 : 0);
        result = 31 * result + textMargin;
        result = 31 * result + textPadding;
        result = 31 * result + textSpacing;
        result = 31 * result + textSize;
        result = 31 * result + textFlags;
        result = 31 * result + (bold ? 1 : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(foregroundColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(windowColor);
        dest.writeInt(edgeColor);
        dest.writeInt(textOpacity);
        dest.writeInt(edgeType);
        dest.writeInt(edgeShadow);
        dest.writeInt(shadowColor);
        // Typeface is not Parcelable, so only its style int is written; the family is dropped and
        // the Parcel constructor rebuilds it on the default family.
        dest.writeInt(typeface.getStyle());
        dest.writeFloat(fontScale);
        dest.writeInt(backgroundOpacity);
        // Each flag is written as a 1 or 0 byte, in the same order the Parcel constructor reads
        // the has-flags back.
        dest.writeByte((byte) (hasBackgroundOpacity ? 1 : 0));
        dest.writeByte((byte) (hasWindowOpacity ? 1 : 0));
        dest.writeByte((byte) (hasForegroundColor ? 1 : 0));
        dest.writeByte((byte) (hasBackgroundColor ? 1 : 0));
        dest.writeByte((byte) (hasWindowColor ? 1 : 0));
        dest.writeByte((byte) (hasEdgeColor ? 1 : 0));
        dest.writeByte((byte) (hasEdgeType ? 1 : 0));
        dest.writeByte((byte) (hasEdgeShadow ? 1 : 0));
        dest.writeByte((byte) (hasShadowColor ? 1 : 0));
        dest.writeByte((byte) (hasTypeface ? 1 : 0));
        dest.writeByte((byte) (hasTextOpacity ? 1 : 0));
        dest.writeInt(textMargin);
        dest.writeInt(textPadding);
        dest.writeInt(textSpacing);
        dest.writeInt(textSize);
        dest.writeInt(textFlags);
        dest.writeByte((byte) (bold ? 1 : 0));
    }

    /**
     * A mutable, chainable collector for a SubtitlesStyle. build() copies the current values, so
     * one Builder can produce several styles and later setter calls do not alter styles already
     * built.
     */
    public static class Builder {

        private int foregroundColor = defaultForegroundColor;
        private boolean hasForegroundColor;

        private int backgroundColor = defaultBackgroundColor;
        private boolean hasBackgroundColor;

        private int windowColor = defaultWindowColor;
        private boolean hasWindowColor;

        /**
         * Starts at 0 because, unlike its neighbours, it has no static default.
         */
        private int backgroundOpacity;
        private boolean hasBackgroundOpacity;

        private int textOpacity = defaultTextOpacity;
        private boolean hasTextOpacity;

        private int edgeColor = defaultEdgeColor;
        private boolean hasEdgeColor;

        private int edgeType = defaultEdgeType;
        private boolean hasEdgeType;

        private int edgeShadow = defaultEdgeShadow;
        private boolean hasEdgeShadow;

        private int shadowColor = defaultShadowColor;
        private boolean hasShadowColor;

        private float fontScale = defaultFontScale;

        private Typeface typeface = defaultTypeface;
        private boolean hasTypeface;

        private boolean hasWindowOpacity = false;

        private int textSize = defaultTextSize;

        private int textMargin = defaultTextMargin;
        private int textPadding = defaultTextPadding;
        private int textSpacing = defaultTextSpacing;

        private boolean bold = defaultBold;
        private int textFlags = 0;

        /**
         * Private, so instances come only through create, which decides whether system caption
         * settings seed the values.
         */
        private Builder() {
        }

        /**
         * With isSystem true the builder is seeded from the user's system caption style. With
         * false it holds only the static defaults, and every has-flag is false.
         */
        public static Builder create(Context context, boolean isSystem) {
            if (isSystem) {
                return fromCaptioningManagerWithDefaults(context);
            } else {
                if (isSystem) {
                    return fromCaptioningManager(context);
                } else {
                    return new Builder();
                }
            }
        }

        private static Builder fromCaptioningManager(Context context) {
            CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
            CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
            Builder builder = new Builder()
                    .setFontScale(captioningManager.getFontScale())
                    .setTypeface(captionStyle.getTypeface())
                    .setEdgeType(captionStyle.edgeType, true)
                    .setEdgeColor(captionStyle.edgeColor, true)
                    .setBackgroundColor(captionStyle.backgroundColor, true)
                    .setForegroundColor(captionStyle.foregroundColor, true);

            return builder;
        }

        /**
         * Reads the user style from CaptioningManager and copies the font scale, typeface, edge
         * type and color, and the background, foreground and window colors. Each has-flag mirrors
         * the matching CaptionStyle hasX() check, so an attribute the user never chose keeps its
         * copied value but is marked unset. Text opacity, shadow, sizes and spacing stay at the
         * static defaults.
         */
        private static Builder fromCaptioningManagerWithDefaults(Context context) {
            CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
            CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
            Builder builder = new Builder()
                    .setFontScale(captioningManager.getFontScale())
                    .setTypeface(captionStyle.getTypeface())
                    .setEdgeType(captionStyle.edgeType, captionStyle.hasEdgeType())
                    .setEdgeColor(captionStyle.edgeColor, captionStyle.hasEdgeColor())
                    .setBackgroundColor(captionStyle.backgroundColor, captionStyle.hasBackgroundColor())
                    .setForegroundColor(captionStyle.foregroundColor, captionStyle.hasForegroundColor())
                    .setWindowColor(captionStyle.windowColor, captionStyle.hasWindowColor());

            return builder;
        }

        /**
         * Value and flag are stored independently: setBackgroundColor(c, false) still records c as
         * the color, but hasBackgroundColor reports it as not chosen.
         */
        public Builder setBackgroundColor(int color, boolean isSet) {
            backgroundColor = color;
            hasBackgroundColor = isSet;
            return this;
        }

        public Builder setTextSize(int textSize, boolean isSet) {
            this.textSize = textSize;
            return this;
        }

        public Builder setEdgeColor(int color, boolean isSet) {
            edgeColor = color;
            hasEdgeColor = isSet;
            return this;
        }

        /**
         * Negative edge types are rejected: setEdgeType(-1, true) stores defaultEdgeType and
         * clears hasEdgeType, while a value of 0 or above is kept with the given flag.
         */
        public Builder setEdgeType(int edgeType, boolean isSet) {
            if (edgeType >= 0) {
                this.edgeType = edgeType;
                hasEdgeType = isSet;
            } else {
                this.edgeType = defaultEdgeType;
                hasEdgeType = false;
            }
            return this;
        }

        /**
         * A zero or negative scale falls back to defaultFontScale; for example, 0f becomes 1f
         * while that default keeps its initial value.
         */
        public Builder setFontScale(float fontScale) {
            if (fontScale <= 0) {
                fontScale = defaultFontScale;
            }
            this.fontScale = fontScale;
            return this;
        }

        public Builder setBackgroundOpacity(int backgroundOpacity, boolean isSet) {
            this.backgroundOpacity = backgroundOpacity;
            hasBackgroundOpacity = isSet;
            return this;
        }


        public Builder setForegroundColor(int color, boolean isSet) {
            foregroundColor = color;
            hasForegroundColor = isSet;
            return this;
        }

        /**
         * Copies every current value into a new immutable style, and the builder stays usable
         * afterwards.
         */
        public SubtitlesStyle build() {
            return new SubtitlesStyle(foregroundColor, backgroundColor, windowColor, edgeColor, textOpacity,
                edgeShadow, shadowColor, edgeType, typeface, fontScale, backgroundOpacity,
                hasBackgroundOpacity, hasWindowOpacity, hasForegroundColor, hasBackgroundColor,
                hasWindowColor, hasEdgeColor, hasEdgeShadow, hasShadowColor, hasEdgeType, hasTypeface,
                hasTextOpacity, textMargin, textPadding, textSpacing, textSize, bold, textFlags);
        }

        public Builder setTextOpacity(int textOpacity, boolean isSet) {
            this.textOpacity = textOpacity;
            hasTextOpacity = isSet;
            return this;
        }

        /**
         * A null typeface resets to defaultTypeface with the flag cleared. A non-null one is kept
         * but counts as set only if it differs from defaultTypeface, so passing Typeface.DEFAULT
         * while the default is unchanged leaves hasTypeface false.
         */
        public Builder setTypeface(Typeface typeface) {
            if (typeface == null) {
                this.typeface = defaultTypeface;
                hasTypeface = false;
            } else {
                this.typeface = typeface;
                hasTypeface = !typeface.equals(defaultTypeface);
            }
            return this;
        }

        /**
         * Sets only the window color and its flag; hasWindowOpacity is a separate flag and is left
         * unchanged here.
         */
        public Builder setWindowColor(int windowColor, boolean isSet) {
            this.windowColor = windowColor;
            hasWindowColor = isSet;
            return this;
        }
    }

}
