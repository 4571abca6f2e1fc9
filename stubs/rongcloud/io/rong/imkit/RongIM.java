// Stand-in for RongCloud IMKit's RongIM (RongCloud IM can't be had): keeps the connection state,
// the current user and the user/group info caches, and opens its own plain conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.stub.StandInConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    /** Tokens are the user id, Base64 (URL-safe, unpadded), then this suffix. */
    private static final String TOKEN_SUFFIX = "@im-stand-in";
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheUsers, cacheGroups;

    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Set<String> conversations = new HashSet<>();
    private Runnable cacheObserver;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real RongIM, which sends the token to the RongCloud server to sign in, this stub
     * opens no connection: it reads the user id back out of the token itself, so any token of that
     * form reports CONNECTED, and any other token gives onTokenIncorrect without a server being
     * asked.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        if (appContext == null) {
            MAIN.post(() -> callback.onError(RongIMClient.ErrorCode.NOT_INIT));
            return;
        }
        String userId = null;
        if (token != null && token.endsWith(TOKEN_SUFFIX)) {
            try {
                userId = new String(Base64.getUrlDecoder().decode(token.substring(0, token.length() - TOKEN_SUFFIX.length())), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                userId = null;
            }
        }
        if (userId == null || userId.isEmpty()) {
            INSTANCE.status = ConnectionStatus.TOKEN_INCORRECT;
            INSTANCE.currentUserId = null;
            MAIN.post(callback::onTokenIncorrect);
            return;
        }
        final String id = userId;
        INSTANCE.currentUserId = id;
        INSTANCE.status = ConnectionStatus.CONNECTED;
        MAIN.post(() -> callback.onSuccess(id));
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUsers = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroups = isCacheGroupInfo;
    }

    /** Accepted; the stand-in has no server, so no message ever arrives. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
        currentUserId = null;
    }

    public String getCurrentUserId() {
        return status == ConnectionStatus.CONNECTED ? currentUserId : null;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        cacheChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        cacheChanged();
    }

    private void cacheChanged() {
        final Runnable observer = cacheObserver;
        if (observer != null) MAIN.post(observer);
    }

    /** Lets the stand-in's conversation screen hear of cache changes (null to stop). */
    public void setCacheObserver(Runnable observer) {
        cacheObserver = observer;
    }

    /** The cached name of a user or group; when unknown the provider is asked, and null returned until it answers. */
    public String getCachedName(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = groups.get(targetId);
            if (group == null && groupInfoProvider != null) {
                group = groupInfoProvider.getGroupInfo(targetId);
                if (group != null && cacheGroups) groups.put(targetId, group);
            }
            return group == null ? null : group.getName();
        }
        UserInfo user = users.get(targetId);
        if (user == null && userInfoProvider != null) {
            user = userInfoProvider.getUserInfo(targetId);
            if (user != null && cacheUsers) users.put(targetId, user);
        }
        return user == null ? null : user.getName();
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (conversations) {
            conversations.add(type + ":" + targetId);
        }
        Intent intent = new Intent(context, StandInConversationActivity.class)
                .putExtra(StandInConversationActivity.EXTRA_TYPE, type.name())
                .putExtra(StandInConversationActivity.EXTRA_TARGET_ID, targetId)
                .putExtra(StandInConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Removes the local conversation; onSuccess tells whether there was one. */
    public void removeConversation(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        final boolean removed;
        synchronized (conversations) {
            removed = conversations.remove(type + ":" + targetId);
        }
        if (callback != null) MAIN.post(() -> callback.onSuccess(removed));
    }
}
