package app.profiles.ui

import com.talrerel.ui.profiles.ProfileDetailFragment

internal class ObserveProfileAction(
    private val fragment: ProfileDetailFragment,
    private val profileId: Long
) {
    /**
     * Every emitted key list reaches the callback together with this profileId.
     */
    suspend operator fun invoke() {
        fragment.viewModel.sshKeys.collect(
            SshKeySelectionCallback(fragment, profileId)
        )
    }
}
