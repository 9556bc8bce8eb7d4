/*
 * Deletes one SSH key through the key management fragment's view model, suspending until
 * deleteSshKey returns.
 */
package app.ui.keys

import com.talrerel.data.model.SshKey
import com.talrerel.ui.keys.KeyManagementFragment

internal class DeleteKeyAction(
    private val fragment: KeyManagementFragment,
    private val key: SshKey
) {
    suspend operator fun invoke() {
        fragment.viewModel.deleteSshKey(key)
    }
}
