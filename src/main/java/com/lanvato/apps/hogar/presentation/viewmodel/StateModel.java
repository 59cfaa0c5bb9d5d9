/*
 * Pairs an active flag with a long date, both set once in the constructor and read through
 * getters.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

public class StateModel {

    protected boolean active;
    protected long date;

    public StateModel(boolean active, long date){
        this.active = active;
        this.date = date;
    }

    public boolean isActive(){
        return active;
    }

    public long getDate(){
        return date;
    }


}
