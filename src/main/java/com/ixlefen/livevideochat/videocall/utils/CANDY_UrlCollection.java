/*
 * Gathers the server endpoint URLs the app calls, as public static strings under one shared API
 * path.
 */
package com.ixlefen.livevideochat.videocall.utils;

public class CANDY_UrlCollection {

    /**
     * These fields are not final, so any code can reassign an endpoint at run time, and later
     * readers get the new value.
     */
    public static String Admobkey = "https://videochat-api.example/LiveTalky/Admobserverkeysapi";
    public static String BlockUser = "https://videochat-api.example/LiveTalky/BlockUserApi";
    public static String ReportUser = "https://videochat-api.example/LiveTalky/ReportUserApi";
    public static String RoomIdGet = "https://videochat-api.example/LiveTalky/UpdateRoomDataToDb";
    public static String CancelUser = "https://videochat-api.example/LiveTalky/UpdateCancelledRoomData";
    public static String Callconnect = "https://videochat-api.example/LiveTalky/Callconnect";
    public static String SocialLogin = "https://videochat-api.example/LiveTalky/SocialLogin";

}
