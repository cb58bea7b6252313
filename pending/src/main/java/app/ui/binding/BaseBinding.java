package app.ui.binding;

import android.view.View;

import com.solviria.offscreen.view.CustomTextView;

/**
 * viewModel is neither final nor set here. It stays null until something assigns it after
 * construction.
 */
public abstract class BaseBinding extends V.f_2 {
    public final CustomTextView titleText;

    public final CustomTextView subtitleText;

    public purchase.PurchaseViewModel viewModel;

    public BaseBinding(View viewRoot, CustomTextView titleText, CustomTextView subtitleText) {
        super(viewRoot);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
