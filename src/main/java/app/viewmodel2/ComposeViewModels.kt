/*
 * Fetches a ViewModel of the given class from inside composition. By default the store owner is
 * taken from LocalViewModelStoreOwner, and checkNotNull throws IllegalStateException when none is
 * provided. The creation extras default to the owner's default extras when it has a default
 * factory, and to empty otherwise. The lookup itself is delegated to resolveViewModel.
 */
package app.viewmodel2

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * Default arguments are evaluated in order, which lets the extras default read
 * viewModelStoreOwner; passing a key lets one owner hold several instances of the same class.
 */
@Composable
internal fun <VM : ViewModel> composeViewModel(
    modelClass: Class<VM>,
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras else CreationExtras.Empty,
): VM = viewModelStoreOwner.resolveViewModel(modelClass.kotlin, key, factory, extras)
