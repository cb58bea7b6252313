/*
 * Base for data bindings with a title and a subtitle text view; ViewDataBinding receives the root,
 * no binding component and zero observed fields, and viewModel is a plain public field.
 */
package app.ui.binding;

import android.view.View;

import com.solviria.offscreen.view.CustomTextView;

public abstract class BaseBinding extends androidx.databinding.ViewDataBinding {
    public final CustomTextView titleText;

    public final CustomTextView subtitleText;

    public purchase.PurchaseViewModel viewModel;

    public BaseBinding(View viewRoot, CustomTextView titleText, CustomTextView subtitleText) {
        super(null, viewRoot, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
