/*
 * Holds one row of the global property table: a property name with an int, a double, a string and
 * a seconds value. Each value is set and read through its own accessor, and a row can carry all of
 * them at once.
 */
package com.dorneren.mftgraphlite.database;

/**
 * One row of the globalprop table
 */
public class GlobalPropRow {
    private int mId;
    private String mPropertyName;
    /**
     * Each value field keeps whatever was last set. StorageTest fills the int, double, string and
     * seconds values on one row and reads all four back from the store.
     */
    private double mDoubleValue;
    private int mIntValue;
    private String mStringValue;
    private int mSeconds;

    public void setId(int id) {
        mId = id;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    public void setPropertyName(String propertyName) {
        mPropertyName = propertyName;
    }

    public double getDoubleValue() {
        return mDoubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        mDoubleValue = doubleValue;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public void setIntValue(int intValue) {
        mIntValue = intValue;
    }

    public String getStringValue() {
        return mStringValue;
    }

    public void setStringValue(String stringValue) {
        mStringValue = stringValue;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public void setSeconds(int seconds) {
        mSeconds = seconds;
    }
}
