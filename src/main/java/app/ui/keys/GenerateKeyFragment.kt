package app.ui.keys

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.connection.MainViewModel
import com.talrerel.R
import com.talrerel.databinding.DialogGenerateKeyBinding

/** The dialog that generates an SSH key: name, algorithm (RSA, ECDSA, Ed25519) and RSA key size. */
class GenerateKeyFragment : DialogFragment() {
    /** The activity's view model, resolved when the key is generated. */
    val viewModelLazy: Lazy<MainViewModel> = lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogGenerateKeyBinding.inflate(LayoutInflater.from(requireContext()))
        binding.algorithmInput.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf("RSA", "ECDSA", "Ed25519"))
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.generate_key)
            .setView(binding.root)
            .setPositiveButton(R.string.generate_key, DialogClickListener(this, binding, 0))
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
