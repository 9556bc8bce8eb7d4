/*
 * Collects the key management fragment's SSH key flow into a KeyListCollector built with 0.
 */
package app.ui.keys

import com.talrerel.ui.keys.KeyManagementFragment

internal class ObserveKeysAction(
    private val fragment: KeyManagementFragment
) {
    suspend operator fun invoke() {
        fragment.viewModel.sshKeys.collect(
            KeyListCollector(0, fragment)
        )
    }
}
