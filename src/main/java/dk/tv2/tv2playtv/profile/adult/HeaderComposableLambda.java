/*
 * Composable lambda that draws the adult profile header as TitleText, resolving the
 * adultProfileHeader string resource through the current composer.
 */
package dk.tv2.tv2playtv.profile.adult;

import androidx.compose.runtime.Composer;

import app.compose.TitleTextComponents;

import functions.Function2;

import kotlin.Unit;

import res.StringResources_androidKt;

import resources.StringResources;

final class HeaderComposableLambda implements Function2 {
    public static final HeaderComposableLambda INSTANCE = new HeaderComposableLambda();

    public final void render(Composer composer, int changed) {
        // Skip recomposition when nothing has changed.
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TitleTextComponents.TitleText(StringResources_androidKt.stringResource(StringResources.adultProfileHeader, composer, 0), null, composer, 0, 2);
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the arguments for render; a non-Number changed value throws ClassCastException,
        // and Unit is always returned.
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
