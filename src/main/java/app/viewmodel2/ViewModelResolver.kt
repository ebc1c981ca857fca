/*
 * Looks up, or creates on first request, a ViewModel in the owner's store. The provider uses an
 * explicit factory when one is given, then the owner's default factory, and otherwise
 * ViewModelProvider.create on the owner. A non-null key stores the instance under that key;
 * otherwise the class's default key is used.
 */
package app.viewmodel2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal fun <VM : ViewModel> ViewModelStoreOwner.resolveViewModel(
    modelClass: KClass<VM>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras
): VM {
    // For example, a null factory and an owner with a default factory take the second branch,
    // which pairs that factory with the passed extras.
    val provider = when {
        factory != null -> ViewModelProvider.create(viewModelStore, factory, extras)
        this is HasDefaultViewModelProviderFactory -> ViewModelProvider.create(viewModelStore, defaultViewModelProviderFactory, extras)
        else -> ViewModelProvider.create(this)
    }

    // Repeated calls with the same key and class return the instance already held in the store.
    return if (key != null) {
        provider.get(key, modelClass)
    } else {
        provider.get(modelClass)
    }
}
