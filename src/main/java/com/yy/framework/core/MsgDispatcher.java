/*
 * A process-wide registry that maps each message id to one handler; sendMessage looks up the
 * handler and runs it synchronously on the sender's thread.
 */
package com.yy.framework.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each message to the handler registered for it; a message with no handler is dropped.
 */
public class MsgDispatcher {
    private static final MsgDispatcher sInstance = new MsgDispatcher();
    private final Map<Integer, IMsgHandler> mHandlers = new HashMap<>();

    public interface IMsgHandler {
        void handleMessage(int msg, Object obj);
    }

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    public synchronized void registerMessage(int msg, IMsgHandler handler) {
        // One handler per id: registering the same id again replaces the earlier handler.
        mHandlers.put(msg, handler);
    }

    public void sendMessage(int msg, Object obj) {
        IMsgHandler handler;
        // Only the lookup is locked; the handler runs outside the lock, so it can register
        // handlers or send messages itself without deadlocking.
        synchronized (this) {
            handler = mHandlers.get(msg);
        }
        if (handler != null) {
            handler.handleMessage(msg, obj);
        }
    }
}
