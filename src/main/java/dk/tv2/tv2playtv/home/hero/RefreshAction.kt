/*
 * Rx Action that, when run, rebinds the stored entity to its view holder through
 * HeroPresenter.bindEntity.
 */
package dk.tv2.tv2playtv.home.hero

import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.functions.Action

internal class RefreshAction(
    private val entity: Entity,
    private val presenter: HeroPresenter,
    private val viewHolder: Presenter.ViewHolder?
) : Action {
    override fun run() {
        presenter.bindEntity(viewHolder, entity)
    }
}
