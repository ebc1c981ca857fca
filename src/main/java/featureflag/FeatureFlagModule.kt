/*
 * Dagger module that supplies the feature-flag network layer with an environment provider and a
 * login data provider built on CredentialsProvider. Neither method is scoped, so each request
 * creates a new instance.
 */
package featureflag

import app.login.CredentialsProvider
import dagger.Module
import dagger.Provides
import dk.tv2.play.featureflag.network.FeatureFlagEnvironmentProvider
import dk.tv2.play.featureflag.network.LoginDataProvider

@Module
object FeatureFlagModule {
    @Provides
    fun provideEnvironmentProvider(): FeatureFlagEnvironmentProvider {
        return FeatureFlagEnvironmentProviderImpl()
    }

    @Provides
    fun provideLoginDataProvider(loginCredentialsUseCase: CredentialsProvider): LoginDataProvider =
        LoginDataProviderImpl(loginCredentialsUseCase = loginCredentialsUseCase)
}
