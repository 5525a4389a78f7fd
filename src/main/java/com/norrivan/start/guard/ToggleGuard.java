/*
 * Finishes an activity when a passed boolean matches a static flag taken from the ready field of a
 * newly built HoldGuard.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class ToggleGuard {
    public boolean ready;
    public static boolean gateFlag;

    public ToggleGuard(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            HoldGuard partner=new HoldGuard();
            gateFlag=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        // With gateFlag still at its default false, a false argument finishes the activity.
        if(_value==gateFlag){
            _activity.finish();
        }
    }
}
