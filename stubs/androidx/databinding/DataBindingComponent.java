// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which is not served here.
package androidx.databinding;

public interface DataBindingComponent {
}
