/*
 * Finds a profile by id in the view model and connects it.
 */
package app.connection

import com.talrerel.data.model.ConnectionProfile
import com.talrerel.ui.MainActivity
import kotlinx.coroutines.flow.first

class ConnectProfileJob(
    private val activity: MainActivity,
    private val profileId: Long
) {
    suspend fun run() {
        // Suspends until the list is non-empty; an unmatched id then returns without connecting.
        val profiles: List<ConnectionProfile> = activity.viewModel.profiles.first { it.isNotEmpty() }
        val profile = profiles
            .firstOrNull { it.id == profileId }
            ?: return
        activity.viewModel.connect(profile)
    }
}
