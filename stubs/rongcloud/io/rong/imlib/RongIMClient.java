// Stand-in for RongCloud's RongIMClient (RongCloud IM can't be had): callback types, error codes, connection states.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public enum ErrorCode {
        /** the SDK was not initialised (RongIM.init) */
        NOT_INIT
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, TOKEN_INCORRECT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
