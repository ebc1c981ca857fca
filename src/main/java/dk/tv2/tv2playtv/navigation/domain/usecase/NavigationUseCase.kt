package dk.tv2.tv2playtv.navigation.domain.usecase

import dk.tv2.tv2playtv.apollo.entity.page.Page
import io.reactivex.rxjava3.core.Single

/**
 * The pages of the main menu, as MainScreenPresenter loads them.
 */
interface NavigationUseCase {
    fun getPages(): Single<List<Page>>
}
