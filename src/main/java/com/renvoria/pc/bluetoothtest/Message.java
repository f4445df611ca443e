package com.renvoria.pc.bluetoothtest;

/**
 * A received message: its text, when it was created (milliseconds since the epoch) and its sender.
 */
public class Message {
    private String message;
    private long createdAt;
    private User sender;

    public Message(String message, long createdAt, User sender){
        this.message = message;
        this.createdAt = createdAt;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public User getSender() {
        return sender;
    }
}
