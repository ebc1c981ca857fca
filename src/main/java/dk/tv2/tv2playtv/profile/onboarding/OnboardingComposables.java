/*
 * Holds three composable lambdas for the onboarding screen, each created once at class
 * initialisation under its own fixed key. The title and subtitle lambdas have getters, and
 * dialogLambda is read through its public static field.
 */
package dk.tv2.tv2playtv.profile.onboarding;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class OnboardingComposables {
    public static final OnboardingComposables INSTANCE = new OnboardingComposables();

    public static Function2 titleLambda =
            ComposableLambdaKt.composableLambdaInstance(-131740858, false, TitleContent.INSTANCE);

    public static Function2 subtitleLambda =
            ComposableLambdaKt.composableLambdaInstance(8369263, false, SubtitleContent.INSTANCE);

    public static Function2 dialogLambda =
            ComposableLambdaKt.composableLambdaInstance(-267026613, false, OnboardingDialogContent.INSTANCE);

    public final Function2 getTitleLambda() {
        return titleLambda;
    }

    public final Function2 getSubtitleLambda() {
        return subtitleLambda;
    }
}
