/*
 * Builds credentials repositories around one shared service, the default one unless setService
 * replaced it before creation.
 */
package auth2

object CredentialsRepositoryFactory {

    private var service: PlaybackPresenterBase =
        DefaultUserCredentialsService()

    fun createRepository(): UserCredentialsProvider {
        return CredentialsRepositoryImpl(
            service
        )
    }

    fun setService(service: PlaybackPresenterBase) {
        // Repositories created earlier keep their own service.
        this.service = service
    }

}
