package android.databinding;

/**
 * The component handed to every binding. The checked-in bindings call their binding adapters
 * (the app's ViewBindingAdapters and the android.databinding.adapters classes) as static methods,
 * so the component carries no adapter getters.
 */
public interface DataBindingComponent {
}
