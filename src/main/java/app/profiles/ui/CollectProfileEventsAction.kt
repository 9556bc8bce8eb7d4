/*
 * Collects the detail fragment's SSH key flow, passing each emitted list to a KeyListCollector
 * built with 1 and this fragment.
 */
package app.profiles.ui

import app.ui.keys.KeyListCollector
import com.talrerel.ui.profiles.ProfileDetailFragment

internal class CollectProfileEventsAction(
    private val fragment: ProfileDetailFragment
) {
    /**
     * Does not return until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        fragment.viewModel.sshKeys.collect(
            KeyListCollector(1, fragment)
        )
    }
}
