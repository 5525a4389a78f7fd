/*
 * Closes an activity when the given boolean equals a static flag that the constructor copies from
 * a new ToggleSwitch's ready field.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class ToggleLatch {
    public boolean ready;
    /**
     * One value shared by all instances and callers, and it is overwritten on each construction.
     */
    public static boolean latchFlag;

    public ToggleLatch(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            ToggleSwitch partner=new ToggleSwitch();
            latchFlag=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        if(_value==latchFlag){
            _activity.finish();
        }
    }
}
