package com.fyber.unity.helpers;

import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to Unity: a JSON object sent as one string to the plug-in's game object. The method it
 * calls there tells a request's answer, a banner event and an unrecoverable error apart.
 */
public class NativeMessage {
    private static final String GAME_OBJECT = "NativeMessageReceiver";
    private static final String TAG = "NativeMessage";

    protected final JSONObject json = new JSONObject();
    private final String method;

    protected NativeMessage(String method) {
        this.method = method;
    }

    /**
     * A null value is sent as JSON null, so Unity sees every value that was set.
     */
    protected static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            FyberLogger.e(TAG, e.getMessage(), e);
        }
    }

    public void send() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, json.toString());
    }

    public static void sendUnrecoverableError(String message, String requestId) {
        NativeMessage nativeMessage = new NativeMessage("OnUnrecoverableError");
        put(nativeMessage.json, "requestId", requestId);
        put(nativeMessage.json, "error", message);
        nativeMessage.send();
    }
}
