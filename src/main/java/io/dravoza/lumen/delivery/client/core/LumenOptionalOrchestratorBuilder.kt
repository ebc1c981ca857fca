/*
 * Optional orchestrator settings: key, content id, properties, log level and proxy server, each
 * setter returning this builder so calls chain.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOptionalOrchestratorBuilder :
    LumenDeliveryClientKeyBuilder<LumenOptionalOrchestratorBuilder>,
    LumenContentIdBuilder<LumenOptionalOrchestratorBuilder>,
    LumenOrchestratorPropertyBuilder<LumenOptionalOrchestratorBuilder>,
    LumenLogLevelBuilder<LumenOptionalOrchestratorBuilder>,
    LumenProxyServerBuilder<LumenOptionalOrchestratorBuilder>
