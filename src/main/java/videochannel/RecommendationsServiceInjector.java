package videochannel;

import dk.tv2.tv2playtv.recommendations.RecommendationsService;

/**
 * The component from generatedComponent is cast to this to fill RecommendationsService's fields.
 */
public interface RecommendationsServiceInjector {
    void injectService(RecommendationsService service);
}
