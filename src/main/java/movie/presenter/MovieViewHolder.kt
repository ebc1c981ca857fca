/*
 * Holds one movie tile. Binding schedules the poster load 200 ms later on the main thread, and the
 * watermark loads at once. Focus swaps a foreground drawable, and unbinding hides both images and
 * cancels the pending poster load. The Disposable field links bind to unbind.
 */
package movie.presenter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.lanmevel.posterUrl
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadUrlImage
import app.ui.binding.PreviewOverlayBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.query.DrawableIds

class MovieViewHolder(val containerView: View, private val binding: PreviewOverlayBinding) : Presenter.ViewHolder(containerView) {
    /**
     * Starts out already disposed, so an unbind before any bind has nothing to cancel.
     */
    private var disposable: Disposable = Disposable.disposed()

    var icIdData = IcIdData.empty
        private set

    fun bind(movie: Entity.Vod.Movie, icIdData: IcIdData) {
        this.icIdData = icIdData

        // The delay runs off the main thread, so observeOn is needed before touching views. If
        // unbind comes within the 200 ms, the poster is never loaded and stays invisible.
        disposable = Completable.complete()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showMovieImage(movie) }
    }

    private fun showMovieImage(movie: Entity.Vod.Movie) {
        binding.image.visibility = View.VISIBLE

        with(binding.image) {
            loadCroppedImage(movie.posterUrl)
        }
    }

    fun showWatermark(imageUrl: String) {
        binding.overlay.loadUrlImage(imageUrl)
        binding.overlay.visibility = View.VISIBLE
    }

    fun setFocused(focused: Boolean) {
        if (focused) {
            containerView.foreground = ContextCompat.getDrawable(containerView.context, DrawableIds.focused_foreground)
        } else {
            containerView.foreground = null
        }
    }

    fun unbind() {
        binding.image.visibility = View.INVISIBLE
        binding.overlay.visibility = View.INVISIBLE
        disposable.dispose()
    }
}
