package androidx.databinding;

/**
 * No binding adapters need instances, so the component declares nothing.
 */
public interface DataBindingComponent {
}
