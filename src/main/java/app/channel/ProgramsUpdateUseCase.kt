package app.channel

import io.reactivex.rxjava3.core.Completable
import R0.f_2
import R0.g_2
import android.content.ContentUris
import android.content.Context

class ProgramsUpdateUseCase(
    private val context: Context,
    private val programsStorage: HomeScreenProgramsStorage
) {

    fun updatePrograms(channelId: Long, programs: List<f_2>): Completable {
        return Completable.q {
            replacePrograms(channelId, programs)
        }
    }

    /**
     * Deletion must read the stored IDs before savePrograms overwrites them; reversing the order
     * would delete the new programs.
     */
    private fun replacePrograms(channelId: Long, programs: List<f_2>) {
        deletePrograms(channelId)
        val programIds = insertPrograms(programs)
        programsStorage.savePrograms(channelId, programIds)
    }

    private fun deletePrograms(channelId: Long) {
        // Only IDs this class saved are deleted; an empty stored list deletes nothing.
        programsStorage.getPrograms(channelId).forEach {
            val programUri = g_2.a(it)
            context.contentResolver.delete(
                programUri,
                null,
                null,
            )
        }
    }

    private fun insertPrograms(programs: List<f_2>): List<Long> {
        return programs.map { program ->
            val programUri =
                context.contentResolver
                    .insert(g_2.b_2.a, program.b())
                    ?: g_2.b_2.a
            val programId = ContentUris.parseId(programUri)
            programId
        }
    }
}
