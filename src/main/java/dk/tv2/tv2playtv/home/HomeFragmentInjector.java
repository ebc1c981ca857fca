/*
 * Contract a component implements to inject a HomeFragment in one call.
 */
package dk.tv2.tv2playtv.home;

public interface HomeFragmentInjector {
    void injectHomeFragment(HomeFragment fragment);
}
