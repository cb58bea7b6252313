package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A pickup: one stretch of the screen on and unlocked, from the usage events. {@code flag} marks it as
 * sleep; a deleted pickup stays stored with isDeleted set.
 */
public class FocusSession extends RealmObject {
    @PrimaryKey
    private String id = "";
    private String deviceId = "";
    private Date start = new Date();
    private Date end = new Date();
    private boolean flag;
    private boolean isDeleted;

    public FocusSession() {
    }

    /** The int the creating calls pass carries nothing. */
    public FocusSession(int unused) {
        this();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSleep() {
        return flag;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
