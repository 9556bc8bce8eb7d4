/*
 * Deletes one connection profile through the list fragment's view model, suspending until
 * deleteProfile returns.
 */
package app.profiles.ui

import com.talrerel.data.model.ConnectionProfile
import com.talrerel.ui.profiles.ProfileListFragment

internal class DeleteProfileAction(
    private val fragment: ProfileListFragment,
    private val profile: ConnectionProfile
) {
    suspend operator fun invoke() {
        fragment.viewModel.deleteProfile(profile)
    }
}
