/*
 * Maps content provider fragments to ContentProvider. The full fragment maps the title, the logo
 * and an attached broadcast, falling back to an empty title and Entity.Broadcast.empty. Shallow
 * fragments reuse the EMPTY template and replace only the guid.
 */
package app.mapper

import app.fragments.ContentProviderFragment
import app.fragments.ShallowEpisodeFragment
import app.fragments.ShallowMovieFragment
import app.fragments.ShallowProgramFragment
import app.fragments.ShallowSeriesFragment
import dk.tv2.tv2playtv.apollo.entity.entity.ContentProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.ScalableLogo

/**
 * The broadcast reuses toBroadcastWithCommon, passing the entity fragment nested in that same
 * broadcast fragment.
 */
fun ContentProviderFragment.toContentProvider() = ContentProvider(
    guid = guid,
    title = title ?: "",
    scalableLogo = scalableLogo.toScalableLogo(),
    broadcast = this.broadcast?.broadcastFragment?.toBroadcastWithCommon(this.broadcast.broadcastFragment.entityFragment) ?: Entity.Broadcast.empty
)

/**
 * Shallow fragments map only the guid. Every other field comes from ContentProvider.EMPTY.
 */
fun ShallowEpisodeFragment.ContentProvider2.toContentProvider() = ContentProvider.EMPTY.copy(guid = guid)
fun ShallowMovieFragment.ContentProvider2.toContentProvider() = ContentProvider.EMPTY.copy(guid = guid)
fun ShallowProgramFragment.ContentProvider2.toContentProvider() = ContentProvider.EMPTY.copy(guid = guid)
fun ShallowSeriesFragment.ContentProvider2.toContentProvider() = ContentProvider.EMPTY.copy(guid = guid)

/**
 * regular is copied as it stands, with no empty-string default.
 */
private fun ContentProviderFragment.ScalableLogo2.toScalableLogo() = ScalableLogo(
    regular = this.regular
)
