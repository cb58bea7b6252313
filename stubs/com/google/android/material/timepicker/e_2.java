// Stand-in for a minified material time picker class (com.google.android.material.timepicker.e_2): i() is the
// update that a posted runnable calls; it does nothing here.
package com.google.android.material.timepicker;

public class e_2 {
    public void i() {}
}
