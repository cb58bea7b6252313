package app.cover;

/**
 * A cover (the notice bar or the full cover) as NotifyCoverViewHelper fills it: its title,
 * message, icon and two buttons (null hides a button). The views keep nothing to read back, so
 * the getters answer nothing; they let Kotlin callers write {@code cover.msg = text}.
 */
public interface CoverView {
    void setNotifyTitle(CharSequence title);

    void setMsg(CharSequence msg);

    void setIcon(int icon);

    void setBtn1(CharSequence text);

    void setBtn2(CharSequence text);

    default CharSequence getNotifyTitle() {
        return null;
    }

    default CharSequence getMsg() {
        return null;
    }

    default int getIcon() {
        return 0;
    }

    default CharSequence getBtn1() {
        return null;
    }

    default CharSequence getBtn2() {
        return null;
    }
}
