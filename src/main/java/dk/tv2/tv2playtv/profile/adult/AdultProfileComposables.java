/*
 * Holds the three composable lambdas of the adult profile screen. Each one wraps a singleton
 * lambda object with composableLambdaInstance, and each is kept in a static field, so the getters
 * always return the same Function2.
 */
package dk.tv2.tv2playtv.profile.adult;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import functions.Function2;

public final class AdultProfileComposables {
    public static final AdultProfileComposables INSTANCE = new AdultProfileComposables();

    public static Function2 headerComposable = ComposableLambdaKt.composableLambdaInstance(-458694205, false, HeaderComposableLambda.INSTANCE);

    public static Function2 bodyComposable = ComposableLambdaKt.composableLambdaInstance(-1274343842, false, BodyComposableLambda.INSTANCE);

    /**
     * Unlike the other two, this one has no getter and is read through the public static field.
     */
    public static Function2 infoScreenComposable = ComposableLambdaKt.composableLambdaInstance(-340148314, false, InfoScreenComposableLambda.INSTANCE);

    public final Function2 getHeaderComposable() {
        return headerComposable;
    }

    public final Function2 getBodyComposable() {
        return bodyComposable;
    }
}
