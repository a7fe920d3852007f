/*
 * Message.what codes that tell each screen's handler to continue after an ad.
 */
package com.ixlefen.livevideochat.videocall;

public class CANDY_netcode {
    public static int SplashAct=1111;
    public static int StartAct=1112;
    public static int Letstart=1113;
    public static int Disconn=1114;
}
