/*
 * Generates an SSH key on the IO dispatcher and stores it through the main view model's key
 * repository; any exception is discarded.
 */
package app.ui.keys

import app.connection.MainViewModel
import app.ssh.keys.GenerateSshKeyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GenerateKeyAction(
    private val owner: Lazy<MainViewModel>,
    private val name: String,
    private val algorithm: String,
    private val keySizeBits: Int
) {
    suspend operator fun invoke() {
        try {
            // Because owner.value is read inside try, a failure while creating the view model is
            // also swallowed.
            val repository = owner.value.sshKeyRepository
            withContext(Dispatchers.IO) {
                GenerateSshKeyAction(algorithm, keySizeBits, repository, name, "").invoke()
            }
        } catch (e: Exception) {
            // Failures are deliberately ignored.
        }
    }
}
