package com.dorneren.mftgraphlite.util;

import java.util.Observable;

/**
 * generic notification mechanism for non persistant one time events that dont need to know the caller
 */
public class ObservableStrobe extends Observable {
    /**
     * Passes itself as the argument, so one observer of several strobes can tell which fired.
     * Observers run on the caller's thread.
     */
    public void strobe() {
        setChanged();
        notifyObservers(this);
    }
}
