package app.di

import javax.inject.Qualifier

/** Marks the scheduler that runs on the Android main thread. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainThread

/** Marks the scheduler for blocking input and output. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoThread

/** Marks the Retrofit that talks to the ad server. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiV1

const val NAMED_AUTH_CLIENT = "authClient"
const val NAMED_NO_AUTH_CLIENT = "noAuthClient"
const val NAMED_RECOMMENDATIONS_PREFERENCES = "recommendationsPreferences"
