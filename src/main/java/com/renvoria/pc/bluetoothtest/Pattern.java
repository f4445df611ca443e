/*
 * A mutable record pairing a regex with a command string and an integer position, and
 * PatternActivity uses the position as the pattern's storage key.
 */
package com.renvoria.pc.bluetoothtest;

public class Pattern {
    private String regex, cmd;
    private int pos;

    public Pattern(String regex, String cmd, int pos){
        this.regex = regex;
        this.cmd = cmd;
        this.pos = pos;
    }
    public void setPos(int i){
        this.pos = i;
    }
    public int getPos() {
        return this.pos;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
