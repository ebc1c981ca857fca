/*
 * Rx Consumer that ignores each emitted Long and rebinds the stored entity through
 * HeroPresenter.bindTimedEntity, so every emission refreshes the card.
 */
package dk.tv2.tv2playtv.home.hero

import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.functions.Consumer

internal class RefreshObserver(
    private val entity: Entity,
    private val presenter: HeroPresenter,
    private val viewHolder: Presenter.ViewHolder?
) : Consumer<Long> {
    override fun accept(t: Long?) {
        presenter.bindTimedEntity(viewHolder, entity)
    }
}
