/*
 * Draws the delete-profile content with a fixed sample name and two callbacks that only return
 * Unit. DeleteProfileComposables wraps the shared INSTANCE as dialogLambda.
 */
package dk.tv2.tv2playtv.profile.delete;

import core.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

final class DeleteDialogContent implements Function2<Composer, Integer, Unit> {
    public static final DeleteDialogContent INSTANCE = new DeleteDialogContent();

    public final void content(Composer $composer, int $changed) {
        // Skips only when $changed masked with 0xb is 2 and the composer can skip. For example, 3
        // masks to 3, so the content is drawn.
        if (($changed & 0xb) != 2 || !$composer.getSkipping())
            DeleteProfileScreenKt.showDeleteProfileContent(
                "Maria",
                () -> { return Unit.INSTANCE; },
                () -> { return Unit.INSTANCE; },
                null,
                $composer,
                0b110110110, 0b1000);
        else
            $composer.skipToGroupEnd();
    }

    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        content($composer, $changed);
        return Unit.INSTANCE;
    }
}
