// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: no service is asked,
// the config comes back without a token.
package com.npaw.core.consumers.nqs.fastdata

class FastDataConfig(val token: String? = null)

open class FastDataService {
    open val defaultFastDataConfig: FastDataConfig = FastDataConfig()

    open suspend fun requestConfig(): FastDataConfig = defaultFastDataConfig
}
