/*
 * A single shared factory that passes every requested view model class to ViewModelHelper as its
 * Java class.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {

    /**
     * The cast is unchecked; the helper's result is taken to be of the requested type T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        return ViewModelHelper.create(
            modelClass.java
        ) as T
    }

}
