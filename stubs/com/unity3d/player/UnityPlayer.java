/*
 * Stand-in for Unity's UnityPlayer: UnitySendMessage records and logs each message to the game.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    /**
     * Unlike Unity, where this reaches a method on a GameObject in the scene, this stub only
     * records and logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        messages.add(message);
        Log.i("UnityPlayer", message);
    }
}
