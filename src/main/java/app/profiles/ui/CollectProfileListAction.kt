/*
 * Collects the list fragment's profiles flow, passing each emission to a KeyListCollector built
 * with 2 and this fragment.
 */
package app.profiles.ui

import app.ui.keys.KeyListCollector
import com.talrerel.ui.profiles.ProfileListFragment

internal class CollectProfileListAction(
    private val fragment: ProfileListFragment
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        fragment.viewModel.profiles.collect(
            KeyListCollector(2, fragment)
        )
    }
}
