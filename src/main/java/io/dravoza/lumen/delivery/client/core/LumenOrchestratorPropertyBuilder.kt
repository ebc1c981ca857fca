/*
 * A builder stage that takes an orchestrator property and returns stage T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOrchestratorPropertyBuilder<T> {
    fun orchestratorProperty(orchestratorProperty: String): T
}
