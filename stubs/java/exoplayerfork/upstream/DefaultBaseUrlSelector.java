package exoplayerfork.upstream;

import java.util.List;

/**
 * Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the default base
 * URL selector, which takes the first base URL listed.
 */
public final class DefaultBaseUrlSelector implements BaseUrlSelector {

    @Override
    public String select(List<String> baseUrls) {
        return baseUrls == null || baseUrls.isEmpty() ? null : baseUrls.get(0);
    }

    /** Factory of default selectors; the flag is the one the SDK passes and is kept as given. */
    public static final class Factory implements BaseUrlSelector.Factory {
        public final boolean flag;

        public Factory(boolean flag) {
            this.flag = flag;
        }

        @Override
        public BaseUrlSelector createSelector() {
            return new DefaultBaseUrlSelector();
        }
    }
}
