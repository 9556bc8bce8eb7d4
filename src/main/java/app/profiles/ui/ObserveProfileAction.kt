package app.profiles.ui

import com.talrerel.ui.profiles.ProfileDetailFragment

internal class ObserveProfileAction(
    private val fragment: ProfileDetailFragment,
    private val keyId: Long
) {
    /**
     * Every emitted key list reaches the callback together with this keyId.
     */
    suspend operator fun invoke() {
        fragment.viewModel.sshKeys.collect(
            SshKeySelectionCallback(fragment, keyId)
        )
    }
}
