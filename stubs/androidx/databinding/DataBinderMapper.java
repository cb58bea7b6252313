// Stand-in for androidx.databinding:databinding-runtime (DataBinderMapper), which is not served here.
// The data binding compiler generates the app's mapper as androidx.databinding.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of the layout layoutId inflated as view, or null when this mapper doesn't know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
