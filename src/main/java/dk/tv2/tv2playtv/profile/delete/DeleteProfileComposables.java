/*
 * Holds three composable lambdas, one for each content object in this package, each created once
 * at class initialisation under its own fixed key. The title and subtitle lambdas have getters,
 * and dialogLambda is read through its public static field.
 */
package dk.tv2.tv2playtv.profile.delete;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class DeleteProfileComposables {
    public static final DeleteProfileComposables INSTANCE = new DeleteProfileComposables();

    public static Function2 titleLambda =
        ComposableLambdaKt.composableLambdaInstance(1339685537, false, TitleContent.INSTANCE);

    public static Function2 subtitleLambda =
            ComposableLambdaKt.composableLambdaInstance(1175880088, false, SubtitleContent.INSTANCE);

    public static Function2 dialogLambda =
            ComposableLambdaKt.composableLambdaInstance(-1156570806, false, DeleteDialogContent.INSTANCE);

    public final Function2 getTitleLambda() {
        return titleLambda;
    }

    public final Function2 getSubtitleLambda() {
        return subtitleLambda;
    }
}
