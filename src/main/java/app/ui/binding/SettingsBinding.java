/*
 * Holds the views of a screen of setting rows as final fields: the root LinearLayout, a title bar,
 * text and switch setting rows, buttons, text views and grouping layouts. Nothing here inflates or
 * finds views, so each field is exactly what the constructor received, and getRoot returns
 * rootLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.setting.view.SwitchSettingItemView;
import com.solviria.offscreen.setting.view.TextSettingItemView;
import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.titlebar.TitleBarView;

public final class SettingsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot; footerLayout is a second LinearLayout and is not the root.
     */
    public final LinearLayout rootLayout;

    /**
     * A ConstraintLayout separate from the root, as are accountLayout and bottomLayout.
     */
    public final ConstraintLayout contentLayout;

    public final CustomTextView headerText;

    public final CustomTextView footerText;

    public final TitleBarView titleBar;

    /**
     * The TextSettingItemView rows run from wifiItem through shareItem, mixed with switches and
     * buttons; the field type, not the name, tells which kind of row a field is.
     */
    public final TextSettingItemView wifiItem;

    public final TextSettingItemView soundItem;

    public final TextSettingItemView vibrateItem;

    /**
     * One of four SwitchSettingItemView fields, along with darkSwitch, pushSwitch and syncSwitch.
     */
    public final SwitchSettingItemView notifySwitch;

    public final TextSettingItemView languageItem;

    public final ImageView avatarImage;

    public final TextSettingItemView themeItem;

    /**
     * signOutButton, deleteButton and feedbackButton are plain Buttons, not setting rows.
     */
    public final Button signOutButton;

    public final SwitchSettingItemView darkSwitch;

    public final Button deleteButton;

    public final ConstraintLayout accountLayout;

    public final TextSettingItemView timeItem;

    public final TextSettingItemView dateItem;

    public final TextSettingItemView weekItem;

    public final TextSettingItemView startItem;

    public final TextSettingItemView endItem;

    public final TextSettingItemView resetItem;

    public final ConstraintLayout bottomLayout;

    public final LinearLayout footerLayout;

    public final CustomTextView versionText;

    public final TextSettingItemView aboutItem;

    public final Button feedbackButton;

    public final TextSettingItemView rateItem;

    public final TextSettingItemView termsItem;

    public final TextSettingItemView licenseItem;

    public final TextSettingItemView updateItem;

    public final TextSettingItemView shareItem;

    public final CustomTextView copyrightText;

    public final SwitchSettingItemView pushSwitch;

    public final SwitchSettingItemView syncSwitch;

    /**
     * Stores each argument in the field of the same name with no checks. The long parameter list
     * is positional, so a caller that swaps two arguments of the same type still compiles and
     * binds the wrong views.
     */
    public SettingsBinding(LinearLayout rootLayout, ConstraintLayout contentLayout, CustomTextView headerText, CustomTextView footerText, TitleBarView titleBar, TextSettingItemView wifiItem, TextSettingItemView soundItem, TextSettingItemView vibrateItem, SwitchSettingItemView notifySwitch, TextSettingItemView languageItem, ImageView avatarImage, TextSettingItemView themeItem, Button signOutButton, SwitchSettingItemView darkSwitch, Button deleteButton, ConstraintLayout accountLayout, TextSettingItemView timeItem, TextSettingItemView dateItem, TextSettingItemView weekItem, TextSettingItemView startItem, TextSettingItemView endItem, TextSettingItemView resetItem, ConstraintLayout bottomLayout, LinearLayout footerLayout, CustomTextView versionText, TextSettingItemView aboutItem, Button feedbackButton, TextSettingItemView rateItem, TextSettingItemView termsItem, TextSettingItemView licenseItem, TextSettingItemView updateItem, TextSettingItemView shareItem, CustomTextView copyrightText, SwitchSettingItemView pushSwitch, SwitchSettingItemView syncSwitch) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.headerText = headerText;
        this.footerText = footerText;
        this.titleBar = titleBar;
        this.wifiItem = wifiItem;
        this.soundItem = soundItem;
        this.vibrateItem = vibrateItem;
        this.notifySwitch = notifySwitch;
        this.languageItem = languageItem;
        this.avatarImage = avatarImage;
        this.themeItem = themeItem;
        this.signOutButton = signOutButton;
        this.darkSwitch = darkSwitch;
        this.deleteButton = deleteButton;
        this.accountLayout = accountLayout;
        this.timeItem = timeItem;
        this.dateItem = dateItem;
        this.weekItem = weekItem;
        this.startItem = startItem;
        this.endItem = endItem;
        this.resetItem = resetItem;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.versionText = versionText;
        this.aboutItem = aboutItem;
        this.feedbackButton = feedbackButton;
        this.rateItem = rateItem;
        this.termsItem = termsItem;
        this.licenseItem = licenseItem;
        this.updateItem = updateItem;
        this.shareItem = shareItem;
        this.copyrightText = copyrightText;
        this.pushSwitch = pushSwitch;
        this.syncSwitch = syncSwitch;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
