/*
 * Finishes an activity when a caller's boolean matches a static flag copied from the ready field
 * of a newly built ToggleLatch.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class ToggleSwitch {
    public boolean ready;
    public static boolean switchFlag;

    public ToggleSwitch(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            ToggleLatch partner=new ToggleLatch();
            switchFlag=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        // switchFlag defaults to false, so passing false before any assignment finishes the
        // activity.
        if(_value==switchFlag){
            _activity.finish();
        }
    }
}
