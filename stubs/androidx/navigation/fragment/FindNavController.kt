// navigation-fragment-ktx is not served here; this gives Kotlin code the same import
// (androidx.navigation.fragment.findNavController) on top of navigation-fragment 2.3.5.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
