/*
 * A plain holder with no checks; id, name and preset are all filled in through setters after
 * construction.
 */
package com.minevo.soundamplifier.equalizer.models;

/**
 * One preset in the equalizer's spinner: the id SpinnerItemAdapter finds it by, its name and the
 * device preset it applies.
 */
public class DropdownItem {
    private int id;
    private String name;
    /**
     * A short, as Equalizer takes preset indexes as shorts.
     */
    private short presetIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getPresetIndex() {
        return presetIndex;
    }

    public void setPresetIndex(short presetIndex) {
        this.presetIndex = presetIndex;
    }
}
