/*
 * Closes an activity when the caller's boolean equals a class-wide flag that the constructor
 * copies from a new ToggleWatch's ready field.
 */
package com.norrivan.start.guard;

import android.app.Activity;

public class ToggleFlag {
    public boolean ready;
    /**
     * Static, so every call to finishIfMatch compares against this one shared value.
     */
    public static boolean flagValue;

    public ToggleFlag(){
        if(!ready){
            // Takes its flag from a newly built partner guard
            ToggleWatch partner=new ToggleWatch();
            flagValue=partner.ready;
        }

    }
    public static void finishIfMatch(boolean _value,Activity _activity){
        if(_value==flagValue){
            _activity.finish();
        }
    }
}
