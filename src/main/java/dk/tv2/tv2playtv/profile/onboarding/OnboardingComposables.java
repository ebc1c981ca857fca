package dk.tv2.tv2playtv.profile.onboarding;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.func.BinaryFunction;

/**
 * Holds the onboarding title, subtitle and dialog lambdas, built once at class load. Only the
 * title and subtitle are exposed through getters.
 */
public final class OnboardingComposables {
    public static final OnboardingComposables INSTANCE = new OnboardingComposables();

    public static BinaryFunction titleLambda =
            ComposableLambdaKt.composableLambdaInstance(-131740858, false, TitleContent.INSTANCE);

    public static BinaryFunction subtitleLambda =
            ComposableLambdaKt.composableLambdaInstance(8369263, false, SubtitleContent.INSTANCE);

    /**
     * Not final, so reassigning it changes what later readers of the field get.
     */
    public static BinaryFunction dialogLambda =
            ComposableLambdaKt.composableLambdaInstance(-267026613, false, OnboardingDialogContent.INSTANCE);

    public final BinaryFunction getTitleLambda() {
        return titleLambda;
    }

    public final BinaryFunction getSubtitleLambda() {
        return subtitleLambda;
    }
}
