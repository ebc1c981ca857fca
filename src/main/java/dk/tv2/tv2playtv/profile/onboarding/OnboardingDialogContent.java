/*
 * Draws the onboarding content with a fixed title and message pair and two callbacks that only
 * return Unit. OnboardingComposables wraps the shared INSTANCE as dialogLambda.
 */
package dk.tv2.tv2playtv.profile.onboarding;

import core.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

final class OnboardingDialogContent implements Function2<Composer, Integer, Unit> {
    public static final OnboardingDialogContent INSTANCE = new OnboardingDialogContent();

    public final void content(Composer $composer, int $changed) {
        // Skips only if $changed & 0xb is 2 and the composer is skipping. For example, $changed 6
        // masks to 2, so the content is skipped.
        if (($changed & 0xb) != 2 || !$composer.getSkipping())
            OnboardingComposablesKt.showOnboardingContent(
                    new ProfileOnboardingMessage("Profiler til hele husstanden",
                    "Some profile onboarding message should be displayed here"),
                    () -> { return Unit.INSTANCE; },
                    () -> { return Unit.INSTANCE; },
                     $composer, 0b110110000);
        else
            $composer.skipToGroupEnd();
    }

    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        content($composer, $changed);
        return Unit.INSTANCE;
    }
}
