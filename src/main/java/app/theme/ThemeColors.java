/*
 * Resolves theme attributes to color ints or ColorStateLists, and combines colors by alpha. Each
 * lookup fetches a TypedValue through ThemeAttributes; resolveTypedValue then loads the referenced
 * color resource when resourceId is non-zero, and returns the inline data otherwise. Blending
 * scales the top color's alpha before passing both colors to a_2.g.
 */
package app.theme;

import attributes.ThemeAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeColors {

	public static int withAlpha(int baseColor, int alpha) {
		int baseAlpha = Color.alpha(baseColor);
		// Scales the existing alpha rather than replacing it, using integer division: base alpha
		// 128 with alpha 128 gives 16384/255 = 64.
		return androidx.core.graphics.a_2.k(baseColor, (baseAlpha * alpha) / 255);
	}

	public static int resolveColorOr(Context context, int colorRes, int fallbackColor) {
		Integer resolved = resolveThemeColor(context, colorRes);
		// The fallback applies only when the attribute does not resolve.
		return resolved != null ? resolved : fallbackColor;
	}

	public static int resolveColorByName(Context context, int primaryColor, String secondaryColor) {
		TypedValue typedValue = ThemeAttributes.resolveByName(context, primaryColor, secondaryColor);
		return resolveTypedValue(context, typedValue);
	}

	public static int getThemeColor(View view, int colorRes) {
		TypedValue typedValue = ThemeAttributes.resolveView(view, colorRes);
		return resolveTypedValue(view.getContext(), typedValue);
	}

	private static int resolveTypedValue(Context context, TypedValue typedValue) {
		if (typedValue.resourceId != 0) {
			return androidx.core.content.a_2.b(context, typedValue.resourceId);
		}
		return typedValue.data;
	}

	public static int getThemeColorOr(View view, int colorRes, int defaultColor) {
		return resolveColorOr(view.getContext(), colorRes, defaultColor);
	}

	public static Integer resolveThemeColor(Context context, int colorRes) {
		TypedValue typedValue = ThemeAttributes.resolveAttr(context, colorRes);
		if (typedValue != null) {
			return resolveTypedValue(context, typedValue);
		}
		return null;
	}

	public static ColorStateList resolveColorStateList(Context context, int colorRes) {
		TypedValue typedValue = ThemeAttributes.resolveAttr(context, colorRes);
		if (typedValue == null) {
			return null;
		} else if (typedValue.resourceId != 0) {
			return androidx.core.content.a_2.c(context, typedValue.resourceId);
		} else if (typedValue.data != 0) {
			return ColorStateList.valueOf(typedValue.data);
		}
		return null;
	}

	public static boolean isLightColor(int color) {
		// Fully transparent counts as not light, whatever a_2.d returns.
		return color != Color.TRANSPARENT && androidx.core.graphics.a_2.d(color) > 0.5;
	}

	public static int blendColors(int baseColor, int blendColor) {
		// The arguments go to a_2.g in reversed order, blendColor first.
		return androidx.core.graphics.a_2.g(blendColor, baseColor);
	}

	public static int blendWithAlpha(int baseColor, int blendColor, float alpha) {
		// Example: blend alpha 200 with alpha 0.5 rounds to 100.
		int alphaInt = Math.round(Color.alpha(blendColor) * alpha);
		return blendColors(baseColor, androidx.core.graphics.a_2.k(blendColor, alphaInt));
	}

	public static int blendThemeColors(View view, int baseColorRes, int blendColorRes, float alpha) {

		return blendWithAlpha(getThemeColor(view, baseColorRes), getThemeColor(view, blendColorRes), alpha);
	}
}
