/*
 * Exception for a recommendation provider that cannot serve a given request.
 */
package dk.tv2.player.core.recommendation

class WrongProviderException(
    provider: RecommendationProvider,
    request: Any
) : IllegalStateException("$provider can not be used to fetch recommendations for $request")
