// Part of the RongCloud IMKit stand-in (RongCloud IM can't be had): a plain conversation screen
// showing the conversation type and whom it is with. UI built in code.
package io.rong.imkit.stub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class StandInConversationActivity extends Activity {
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";
    private Conversation.ConversationType type;
    private String targetId;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type, id and title come as plain extras, whereas RongIM's own conversation screen reads
        // them from the intent's URI; a missing or unknown type name throws here.
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView typeView = new TextView(this);
        typeView.setText(type.name());
        TextView idView = new TextView(this);
        idView.setText(targetId);
        nameView = new TextView(this);
        root.addView(typeView);
        root.addView(idView);
        root.addView(nameView);
        setContentView(root);
        showName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.getInstance().setCacheObserver(this::showName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RongIM.getInstance().setCacheObserver(null);
    }

    private void showName() {
        String name = RongIM.getInstance().getCachedName(type, targetId);
        nameView.setText(name == null ? "…" : name);
    }
}
