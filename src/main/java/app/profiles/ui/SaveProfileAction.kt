/*
 * Builds a connection profile from the form values, saves it through the view model, stores the
 * password only for password auth, then pops the back stack.
 */
package app.profiles.ui

import androidx.navigation.fragment.findNavController
import com.talrerel.data.model.AuthMethodType
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.ui.profiles.ProfileDetailFragment

internal class SaveProfileAction(
    private var authMethod: AuthMethodType,
    private var fragment: ProfileDetailFragment,
    private var name: String,
    private var host: String,
    private var port: Int,
    private var username: String,
    private var password: String
) {
    suspend operator fun invoke() {
        // Finds the first key whose name matches the selector text; the result is null when no
        // name matches or auth is not PRIVATE_KEY.
        val keyId = if (authMethod == AuthMethodType.PRIVATE_KEY) {
            val selectedKeyName = fragment.binding.keySelector.text.toString()
            fragment.viewModel.sshKeys.value.find { it.name == selectedKeyName }?.id
        } else null

        // When the fragment holds no profile, the id is 0L.
        val profile = ConnectionProfile(
            id = fragment.profile?.id ?: 0L,
            name = name, host = host, port = port, username = username,
            authMethodType = authMethod, keyId = keyId
        )

        val viewModel = fragment.viewModel
        val savedId = viewModel.saveProfile(profile)
        // The password is stored under the id that saveProfile returns, so this step must come
        // after the save.
        if (authMethod == AuthMethodType.PASSWORD && password.isNotEmpty()) {
            viewModel.preferences.savePassword(password, savedId)
        }
        // An exception from saving skips navigation.
        val navController = fragment.findNavController()
        navController.popBackStack()
    }
}
