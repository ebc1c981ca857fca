package featureflag

import app.login.CredentialsProvider
import dk.tv2.play.featureflag.network.FeatureFlagEnvironmentProvider
import dk.tv2.play.featureflag.network.LoginDataProvider

object FeatureFlagModule {
    /**
     * Every call creates a new instance; this module holds no state.
     */
    fun provideEnvironmentProvider(): FeatureFlagEnvironmentProvider {
        return FeatureFlagEnvironmentProviderImpl()
    }

    /**
     * The credentials provider is handed over unchanged to supply the token and user id.
     */
    fun provideLoginDataProvider(loginCredentialsUseCase: CredentialsProvider): LoginDataProvider =
        LoginDataProviderImpl(loginCredentialsUseCase = loginCredentialsUseCase)
}
