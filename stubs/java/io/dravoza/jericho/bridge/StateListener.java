// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: receives the engine's mesh and orchestrator states.
package io.dravoza.jericho.bridge;

public interface StateListener {
    void newMeshState(SdkState state);

    void newOrchestratorState(SdkState state);
}
