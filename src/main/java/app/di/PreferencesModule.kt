/*
 * Provides app-wide singletons: a private SharedPreferences file named "TV2Play", opened from the
 * application context, and one GuidRegistry shared wherever it is injected.
 */
package app.di

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import app.guids.GuidRegistry
import javax.inject.Singleton

@Module
object PreferencesModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.getSharedPreferences("TV2Play", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideLocalStorage(): GuidRegistry = GuidRegistry()
}
