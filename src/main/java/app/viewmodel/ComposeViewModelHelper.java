/*
 * Composable-style helper that chooses a ViewModel factory for a store owner, building it through
 * ViewModelFactoryProvider.createFactory with the Android context read from the composer.
 */
package app.viewmodel;

import android.content.Context;

import androidx.compose.runtime.h_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.N_2;
import androidx.lifecycle.P_2;
import androidx.lifecycle.i_2;

import viewmodel.ViewModelFactoryProvider;

public abstract class ComposeViewModelHelper {
    // Returns null when the owner does not supply a default factory.
    public static final N_2.c_2 rememberViewModelFactory(P_2 viewModelStoreOwner, h_2 composer, int changed) {
        N_2.c_2 factory;
        // e is called with a fixed key before the branch and M after it, on both paths, so every
        // return passes through the pair.
        composer.e(1770922558);
        // Only owners of type i_2 get a factory, built from the context read through composer.y
        // with g() and from the owner's n() value.
        if (viewModelStoreOwner instanceof i_2) {
            Context context = (Context) composer.y(AndroidCompositionLocals_androidKt.g());
            factory = ViewModelFactoryProvider.createFactory(context, ((i_2) viewModelStoreOwner).n());
        } else {
            factory = null;
        }
        composer.M();
        return factory;
    }
}
