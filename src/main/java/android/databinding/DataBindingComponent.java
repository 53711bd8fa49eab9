package android.databinding;

/**
 * The component the bindings hand to their binding adapters. No binding adapter here is an
 * instance method, so it declares nothing.
 */
public interface DataBindingComponent {
}
