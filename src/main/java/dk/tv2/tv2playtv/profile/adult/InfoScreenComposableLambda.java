/*
 * Composable lambda that shows AdultProfileInfoScreen with two callbacks that only return Unit.
 * Any action the screen reports through them therefore has no effect.
 */
package dk.tv2.tv2playtv.profile.adult;

import androidx.compose.runtime.Composer;

import functions.Function2;

import kotlin.Unit;

final class InfoScreenComposableLambda implements Function2 {
    public static final InfoScreenComposableLambda INSTANCE = new InfoScreenComposableLambda();

    /**
     * Both callbacks return Unit.INSTANCE and do nothing else.
     */
    private static final Unit firstNoOpCallback() {
        return Unit.INSTANCE;
    }

    private static final Unit secondNoOpCallback() {
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // Skip recomposition when nothing has changed.
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AdultProfileInfoScreenKt.AdultProfileInfoScreen(() -> firstNoOpCallback(), () -> secondNoOpCallback(), null, null, composer, 54, 12);
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the arguments for render; a non-Number changed value throws ClassCastException.
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
