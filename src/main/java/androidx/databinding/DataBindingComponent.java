package androidx.databinding;

/**
 * The component type the bindings are handed. The app's layouts use no instance binding adapters,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
