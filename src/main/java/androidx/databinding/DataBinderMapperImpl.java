package androidx.databinding;

import android.view.View;

import app.ui.binding.ProPurchaseBinding;

/**
 * The app's binding layouts, as the data binding compiler would list them: pro_purchase_layout
 * (the purchase sheet) is bound by ProPurchaseBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == com.solviria.offscreen.R.layout.pro_purchase_layout) {
            return new ProPurchaseBinding(view);
        }
        return null;
    }
}
