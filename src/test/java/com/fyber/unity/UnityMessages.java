package com.fyber.unity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what Unity received: the stand-in UnityPlayer logs each message under the tag "Unity". */
public class UnityMessages {

    /** The messages sent so far, each as "Method {json}" written with single quotes. */
    public static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.replace("NativeMessageReceiver.", "").replace('"', '\''));
        }
        return messages;
    }

    public static void assertSent(String... expected) {
        assertEquals(List.of(expected), sent());
    }
}
