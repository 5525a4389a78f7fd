/*
 * Closes an activity when the passed boolean equals a class-wide flag taken from the ready field
 * of a new ToggleFlag.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class ToggleWatch {
    public boolean ready;
    /**
     * Static, so the last constructor to assign it sets the value for every finishIfMatch call.
     */
    public static boolean watchFlag;

    public ToggleWatch(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            ToggleFlag partner=new ToggleFlag();
            watchFlag=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        if(_value==watchFlag){
            _activity.finish();
        }
    }
}
