/*
 * Finishes an activity when a given boolean equals a static flag copied from a new ToggleGuard's
 * ready field.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class HoldGuard {
    public boolean ready;
    public static boolean holdFlag;

    public HoldGuard(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            ToggleGuard partner=new ToggleGuard();
            holdFlag=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        // holdFlag is false until a constructor assigns it, so passing false before then finishes
        // the activity.
        if(_value==holdFlag){
            _activity.finish();
        }
    }
}
