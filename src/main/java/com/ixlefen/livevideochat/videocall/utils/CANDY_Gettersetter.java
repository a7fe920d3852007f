/*
 * Keeps one shared pair of strings, a room id and a device id, which the first getInstance call
 * creates and which getters and setters then read or replace.
 */
package com.ixlefen.livevideochat.videocall.utils;

public class CANDY_Gettersetter {

    public static CANDY_Gettersetter instance = null;
    public String Roomid = "";
    private String androidid = "";

    public static CANDY_Gettersetter getInstance() {
        // The object is created on the first call only, so later callers get the same one and see
        // values that any setter stored.
        if (instance == null) {
            instance = new CANDY_Gettersetter();
        }
        return instance;
    }

    public String getRoomid() {
        return Roomid;
    }

    public void setRoomid(String roomid) {
        Roomid = roomid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
