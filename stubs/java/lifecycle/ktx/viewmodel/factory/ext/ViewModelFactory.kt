// Stand-in for the `lifecycle.ktx.viewmodel.factory.ext` helper (not served), written from its
// callers: viewModelFactory { ... } builds an android.arch.lifecycle ViewModelProvider.Factory that
// hands back the view model the block returns; Class.getCustomKey() gives the key a
// ViewModelProvider stores that class's view model under when no key is given.
package lifecycle.ktx.viewmodel.factory.ext

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

fun <VM : ViewModel> viewModelFactory(factory: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val viewModel = factory()
            if (!modelClass.isInstance(viewModel)) {
                throw IllegalArgumentException("${viewModel.javaClass.name} is not a ${modelClass.name}")
            }
            return viewModel as T
        }
    }

/** The same key ViewModelProvider.get(Class) uses: its default prefix and the canonical class name. */
fun <T> Class<T>.getCustomKey(): String =
    "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + (canonicalName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels"))
