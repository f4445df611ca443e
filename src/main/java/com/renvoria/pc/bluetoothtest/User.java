package com.renvoria.pc.bluetoothtest;

/**
 * The sender of a Message, shown by its nickname.
 */
public class User {
    private String nickname;

    public User(String nickname){
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
