// Stand-in for androidx.databinding:databinding-runtime (DataBindingUtil), which is not served here.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts and binds them through the app's generated mapper.
 */
public class DataBindingUtil {
    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /** Inflates layoutId and returns its binding, made by the app's generated DataBinderMapperImpl. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(layoutId, parent, attachToParent);
        final View view = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root;
        return (T) bind(null, view, layoutId);
    }

    /**
     * Unlike the library, which binds an unbound view from its layout tag, this stub only returns
     * an existing binding or throws.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        throw new IllegalArgumentException("View is not a binding layout");
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        return ViewDataBinding.getBinding(view);
    }

    static ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        return getMapper().getDataBinder(component, root, layoutId);
    }

    private static synchronized DataBinderMapper getMapper() {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The app has no generated DataBinderMapperImpl", e);
            }
        }
        return sMapper;
    }
}
