/*
 * Shows one movie's poster and description. newInstance stores the Entity in the arguments under
 * "key.video", and onViewCreated reads it back and passes it to the view model. It then observes
 * the poster and description LiveData and writes each value into the bound views. The binding
 * exists only between onCreateView and onDestroyView.
 */
package dk.tv2.tv2playtv.descriptionpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import app.lanmevel.loadImage as load
import app.ui.binding.FragmentMovieDescriptionBinding

class MovieDescriptionFragment : Fragment() {
    companion object Factory {
        fun newInstance(video: Entity): MovieDescriptionFragment {
            val bundle = Bundle().apply {
                putParcelable("key.video", video)
            }
            return MovieDescriptionFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Set to null in onDestroyView so the fragment holds no views after they are destroyed.
     */
    private var _binding: FragmentMovieDescriptionBinding? = null

    /**
     * The !! throws NullPointerException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding: FragmentMovieDescriptionBinding
        get() = _binding!!

    private val viewModel by viewModels<MovieDescriptionViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMovieDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the parcel is absent, loading is skipped and the views keep their layout contents,
        // but observers are still attached.
        val movie = requireArguments().getParcelable<Entity>("key.video")
        movie?.let { viewModel.loadMovie(it) }

        observeData()
    }

    private fun observeData() {
        onResult(viewModel.posterLiveData, ::showPoster)
        onResult(viewModel.descriptionLiveData, ::showDescription)
    }

    // Passes only non-null values on to the action.
    private fun <T : Any> onResult(data: LiveData<T>, action: (T) -> Unit) {
        // Using viewLifecycleOwner removes the observer when the view is destroyed, and the next
        // onViewCreated registers it again.
        data.observe(viewLifecycleOwner) { it?.let { action(it) } }
    }

    private fun showDescription(description: String) {
        binding.details.text = description
    }

    private fun showPoster(posterUrl: String) {
        binding.moviePosterImageView.load(posterUrl)
    }
}
