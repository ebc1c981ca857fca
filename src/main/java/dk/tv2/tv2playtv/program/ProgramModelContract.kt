package dk.tv2.tv2playtv.program

import io.reactivex.Single

/**
 * The content of a program page, as ProgramPresenter loads it.
 */
interface ProgramModelContract {
    fun loadContent(path: String): Single<PageContent>
}
