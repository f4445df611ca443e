/*
 * Holds one named shortcut as press, hold and release strings plus an integer position, and every
 * field can be changed after construction.
 */
package com.renvoria.pc.bluetoothtest;

public class BShortcut {
    private String name, press, release, hold;
    private int pos;

    /**
     * The constructor takes hold before release, which is not the order the fields are declared
     * in, so callers must pass hold as the third argument.
     */
    public BShortcut(String name, String press, String hold, String release, int pos){
        this.name = name;
        this.press = press;
        this.hold = hold;
        this.release = release;
        this.pos = pos;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getName() {
        return name;
    }

    public String getPress() {
        return press;
    }

    public String getRelease() {
        return release;
    }

    public String getHold() {
        return hold;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


}
