package app.mapper

import app.query.PlayAndroidTvSearchQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import featureflag.AppConfig

fun PlayAndroidTvSearchQuery.Search.toEntityList(): List<Entity> {
    return entities?.nodes.orEmpty()
        .filterNotNull()
        .map {
            it.shallowEntityFragment.toEntity(Progress.EMPTY)
        }
        .filter{
            // Programs are dropped unless showPrograms() is on. All other entity kinds always pass
            // this filter.
            AppConfig.showPrograms() || it !is Entity.Vod.Program
        }

}
