// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler writes
// for each app. It is empty because the app has no instance binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
