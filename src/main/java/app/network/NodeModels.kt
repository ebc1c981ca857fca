package app.network

/**
 * Marks an endpoint parameter or response that XmlJsonConverterFactory converts as XML.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class NodeModels
