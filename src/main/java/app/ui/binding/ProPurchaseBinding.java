package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.view.CustomTextView;

public final class ProPurchaseBinding extends BaseBinding {
    /**
     * Only one id is listed. It maps to slot 7, the last of the eight slots that mapBindings
     * allocates.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(com.solviria.offscreen.R.id.pro_purchase_layout_pro_international_title, 7);
    }

    public final ConstraintLayout yearlyLayout;

    public final ConstraintLayout monthlyLayout;

    /**
     * Starts with all bits set (-1). The constructor replaces it with 0x10 before the first
     * requestRebind() call.
     */
    public long dirtyFlags = -1;

    public ProPurchaseBinding(View viewRoot) {
        this(viewRoot, mapBindings(viewRoot));
    }

    private ProPurchaseBinding(View viewRoot, Object[] bindings) {
        // Slots 2 and 3 become titleText and subtitleText. Slots 0, 1 and 4 are cast and
        // tag-cleared with no null check, so they must be present. Slots 5 and 6 may be null.
        super(viewRoot, (CustomTextView) bindings[2], (CustomTextView) bindings[3]);
        LinearLayout layout = (LinearLayout) bindings[0];
        layout.setTag(null);
        yearlyLayout = (ConstraintLayout) bindings[1];
        yearlyLayout.setTag(null);
        {
            final View proViews = (View) bindings[5];
            if (proViews != null) {
                common.AppUtils.requireProViews(proViews);
            }
        }
        monthlyLayout = (ConstraintLayout) bindings[4];
        monthlyLayout.setTag(null);
        {
            final View proViews = (View) bindings[6];
            if (proViews != null) {
                common.AppUtils.requireProViews(proViews);
            }
        }
        titleText.setTag(null);
        subtitleText.setTag(null);
        // The binding is stored on the root before requestRebind() runs.
        setRootTag(viewRoot);
        // Set under the instance lock; 0x10 is the only bit set when requestRebind() is first called.
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // Collects the views of the layout into an array indexed by binding position
    private static Object[] mapBindings(View viewRoot) {
        Object[] bindings = mapBindings(null, viewRoot, 8, null, VIEWS_WITH_IDS);
        // Fails early if the international title is not a CustomTextView
        CustomTextView internationalTitle = (CustomTextView) bindings[7];
        return bindings;
    }
}
