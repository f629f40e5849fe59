// Small replacement for the androidx.databinding runtime (databinding-runtime is not served by any
// registry): the component type the binding classes pass around. The app declares no binding
// adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
