/*
 * Replaces a channel's preview programs on the home screen. It deletes the programs whose IDs were
 * stored last time, inserts the new ones, and stores the new IDs for the next run.
 */
package app.channel

import io.reactivex.rxjava3.core.Completable
import android.content.ContentUris
import android.content.Context
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ProgramsUpdateUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val programsStorage: HomeScreenProgramsStorage
) {

    fun updatePrograms(channelId: Long, programs: List<PreviewProgram>): Completable {
        return Completable.fromAction {
            replacePrograms(channelId, programs)
        }
    }

    /**
     * The order matters: deletion must read the old IDs before savePrograms overwrites them, or
     * the old programs would stay on screen.
     */
    private fun replacePrograms(channelId: Long, programs: List<PreviewProgram>) {
        deletePrograms(channelId)
        val programIds = insertPrograms(programs)
        programsStorage.savePrograms(channelId, programIds)
    }

    private fun deletePrograms(channelId: Long) {
        // Each ID is deleted by its own row URI. An ID already removed elsewhere just deletes zero
        // rows.
        programsStorage.getPrograms(channelId).forEach {
            val programUri = TvContractCompat.buildPreviewProgramUri(it)
            context.contentResolver.delete(
                programUri,
                null,
                null,
            )
        }
    }

    private fun insertPrograms(programs: List<PreviewProgram>): List<Long> {
        // An insert that returns no URI is dropped, so the saved ID list can be shorter than the
        // input.
        return programs.mapNotNull { program ->
            val programUri =
                context.contentResolver
                    .insert(TvContractCompat.PreviewPrograms.CONTENT_URI, program.toContentValues())
                    ?: return@mapNotNull null
            val programId = ContentUris.parseId(programUri)
            programId
        }
    }
}
