// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (not served here): a chart point (x, y, data).
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {
    private float x = 0f;

    public Entry() {}

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }
}
