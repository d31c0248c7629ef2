/*
 * Pairs a name string with an int resImageId in a plain mutable holder that has no JSON
 * annotations or parceling.
 */
package com.norvirex.norvirex.model;

public class TopMenu {
    public String name;
    public int resImageId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResImageId() {
        return resImageId;
    }

    public void setResImageId(int resImageId) {
        this.resImageId = resImageId;
    }
}
