/*
 * Signals that a content loader was handed a request it cannot load.
 */
package dk.tv2.player.core.contentloader.main

import dk.tv2.player.core.contentloader.ContentLoader

class WrongLoaderException(loader: ContentLoader, private val request: Any) :
    IllegalStateException("$loader can not be used to load $request")
