/*
 * Draws the onboarding title as TitleText, looking up its string through the composer each time it
 * is drawn. OnboardingComposables wraps the shared INSTANCE as titleLambda.
 */
package dk.tv2.tv2playtv.profile.onboarding;

import res.StringResourcesKt;

import core.Unit;

import app.compose.TitleTextComponents;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

final class TitleContent implements Function2<Composer, Integer, Unit> {
    public static final TitleContent INSTANCE = new TitleContent();

    public final void content(Composer $composer, int $changed) {
        // Draws unless $changed & 0xb equals 2 while the composer is skipping. With $changed 3,
        // the mask gives 3, so the title is always drawn.
        if (($changed & 0xb) != 2 || !$composer.getSkipping())
            TitleTextComponents.TitleText(StringResourcesKt.stringResource(StringResources.onboardingTitle, $composer, 0), null, $composer, 0, 2);
        else
            $composer.skipToGroupEnd();
    }

    /**
     * Adapts content to Function2. A null Integer throws on unboxing.
     */
    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        content($composer, $changed);
        return Unit.INSTANCE;
    }
}
