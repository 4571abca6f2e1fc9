/*
 * Shows the signed-in user's message list in the tab activity, paging it from the server and
 * opening the screen that matches each message's type. loadData requests one page at the offset in
 * pageIndex and either resets or appends to msgList, building the adapter on first success.
 * Tapping or long-pressing an item uses the host TabAct's editMode: in edit mode taps toggle
 * selection, kept in msgList flags and checkedMsgs, and otherwise taps mark the message read and
 * navigate. refreshFromStart always leaves edit mode first, and the lifecycle callbacks decide
 * when a reload from the start happens.
 */
package com.raltevik.stumusic.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.BaseRefreshLoadFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Hand;
import com.raltevik.stumusic.bean.Msg;
import com.raltevik.stumusic.bean.Share;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.fragment.adapters.MsgAdapter;
import com.raltevik.stumusic.ui.me.MyCourseAct;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.tab.TabAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */

public class MsgFragment extends BaseRefreshLoadFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Created on the first successful load and reused afterwards, so later pages only notify it.
     */
    public MsgAdapter adapter;
    /**
     * Backing list shared with the adapter; replies clear or append in place so the adapter keeps
     * the same reference.
     */
    public List<Msg> msgList = new ArrayList<>();
    /**
     * Taken from the host TabAct, so this fragment only works inside a TabAct.
     */
    Handler handler;
    /**
     * Set on every start and cleared by onResume after one reload; while set, a visibility change
     * does not trigger a second reload.
     */
    boolean needRefresh = false;
    /**
     * Selected messages in edit mode, kept in step with each Msg's checked flag by the click
     * handlers.
     */
    public List<Msg> checkedMsgs = new ArrayList<>();

    @Override
    public void initRefreshView(View view) {
        super.initRefreshView(view);
        // Unchecked cast: the host activity must be a TabAct.
        handler = ((TabAct) getActivity()).handler;
        tv_nodata.setText("暂无消息");
        lv_show.setDivider(getResources().getDrawable(R.color.gray_da));
        lv_show.setDividerHeight(1);
        lv_show.setOnItemClickListener(this);
        lv_show.setOnItemLongClickListener(this);
    }

    @Override
    protected void loadData() {
        // Captures the load generation so a reply from an older request, finishing after a newer
        // one began, is dropped instead of mixing pages.
        final int generation = loadGeneration;
        // Signals the tab activity's handler on every load, before the request is sent.
        handler.sendEmptyMessage(Hand.TABNUM);
        new ApiClient(getActivity(), "https://service.example/api/message/getMsglist.do")
                .addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
                .addParam("type", "1")
                .addParam("start", "" + pageIndex)
                .addParam("size", "" + pageSize)
                .requestList(new ListCallback<Msg>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // Stale failures are ignored so they cannot show an error over newer
                        // results.
                        if (generation != loadGeneration) {
                            return;
                        }
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(List<Msg> data) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        rl_error.setVisibility(View.GONE);
                        // Offset 0 means a fresh load: old items are cleared and the empty view
                        // shows only when the first page has nothing.
                        if (pageIndex == 0) {
                            msgList.clear();
                            if (data == null || data.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                            }
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                        // A null or empty page adds nothing; on later pages the list keeps what it
                        // already had.
                        if (data != null && data.size() != 0) {
                            msgList.addAll(data);
                        }
                        if (adapter == null) {
                            adapter = new MsgAdapter(getActivity(), msgList,
                                    R.layout.item_msg);
                            // Both buttons send the same audit request for the tapped item's
                            // application, differing only in operationType, and reload from the
                            // start on success.
                            adapter.setListener(new MsgAdapter.ActionListener() {
                                @Override
                                public void onButtonClick(View view, int position) {
                                    // Button ids decide the action; clicks on any other view are
                                    // ignored.
                                    if (view.getId() == R.id.btn_my_class_apply_agree) {
                                        Msg msg = msgList.get(position);
                                        new ApiClient(getActivity(), "https://service.example/api/teaClasses/applySchoolAudit.do")
                                                .addParam("sessionId", ((MyApp) act.getApplicationContext()).getSessionId())
                                                .addParam("applyId", msg.getApplyId())
                                                .addParam("operationType", "1")
                                                .addParam("type", "1")
                                                .requestObject(new ObjectCallback<JSONObject>() {
                                                    @Override
                                                    public void onSuccess(JSONObject data) {
                                                        // Reloading from the start also leaves edit mode.
                                                        refreshFromStart();
                                                    }
                                                }, null);
                                    } else if (view.getId() == R.id.btn_my_class_apply_overlook) {
                                        Msg msg = msgList.get(position);
                                        new ApiClient(getActivity(), "https://service.example/api/teaClasses/applySchoolAudit.do")
                                                .addParam("sessionId", ((MyApp) act.getApplicationContext()).getSessionId())
                                                .addParam("applyId", msg.getApplyId())
                                                .addParam("operationType", "2")
                                                .addParam("type", "1")
                                                .requestObject(new ObjectCallback<JSONObject>() {
                                                    @Override
                                                    public void onSuccess(JSONObject data) {
                                                        refreshFromStart();
                                                    }
                                                }, null);
                                    }
                                }

                                @Override
                                public void onCheckChanged(CheckBox checkBox) {
                                    // Called by the adapter for each checkbox so its visibility
                                    // follows the activity's edit mode.
                                    if (((TabAct) act).editMode) {
                                        checkBox.setVisibility(View.VISIBLE);
                                    } else {
                                        checkBox.setVisibility(View.GONE);
                                    }
                                }
                            });
                            lv_show.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // After appending a later page in edit mode, the activity's selection
                        // display is refreshed.
                        if (pageIndex != 0) {
                            if (((TabAct) act).editMode) {
                                ((TabAct) act).refreshSelectionState();
                            }
                        }
                        // a full page means there may be more to load
                        if (data == null || data.size() < pageSize) {
                            refreshHelper.setLoadMoreEnabled(false);
                        } else {
                            // pageIndex is an item offset, not a page number: with pageSize 10, a
                            // full first page moves it from 0 to 10, and a reply of 7 items
                            // disables load-more and leaves it unchanged.
                            pageIndex += pageSize;
                            refreshHelper.setLoadMoreEnabled(true);
                        }
                    }
                }, null);
    }

    @Override
    public void refreshFromStart() {
        // Leaves edit mode before the base reload, so a reset list never keeps a selection mode
        // showing.
        if (((TabAct) act).editMode) {
            ((TabAct) act).setEditMode(false);
        }
        super.refreshFromStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_xlist, container, false);
        initRefreshView(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((TabAct) act).editMode) {
            // Toggles the item and adds it to or removes it from checkedMsgs, so the flag and the
            // list stay consistent.
            if (msgList.get(position).checked) {
                msgList.get(position).setChecked(false);
                checkedMsgs.remove(msgList.get(position));
            } else {
                msgList.get(position).setChecked(true);
                checkedMsgs.add(msgList.get(position));
            }
            ((TabAct) act).refreshSelectionState();
            adapter.notifyDataSetChanged();
        } else {
            // Guards against a click arriving while the list is empty.
            if (msgList == null || msgList.size() == 0) {
                return;
            }

            // Unread items (status 1) are marked read; that call reloads the list from the start
            // when it succeeds.
            if (msgList.get(position).getStatus() == 1) {
                markRead(position);
            }
            Bundle bundle = new Bundle();
            // The type code chooses the target: 1 switches the pager to the second tab and
            // refreshes its fragment, 2 and 3 open MeHomeworkAct with homeworktype 0 or 2, 4 and 5
            // open the share, 6 opens MyCourseAct; any other type only marks the item read.
            if ("1".equals(msgList.get(position).getType())) {
                ((TabAct) getActivity()).mp_main.setCurrentItem(1);
                ((ClassFragment) ((TabAct) getActivity()).fragments.get(1)).refreshView.onRefresh();
            } else if ("2".equals(msgList.get(position).getType())) {
                bundle.putString("classid", msgList.get(position).getBuzId());
                bundle.putInt("homeworktype", 0);
                bd.startActivity(MeHomeworkAct.class, bundle);
            } else if ("3".equals(msgList.get(position).getType())) {
                bundle.putString("classid", msgList.get(position).getBuzId());
                bundle.putInt("homeworktype", 2);
                bd.startActivity(MeHomeworkAct.class, bundle);
            } else if ("4".equals(msgList.get(position).getType()) || "5".equals(msgList.get(position).getType())) {
                openShare(msgList.get(position).getBuzId());
            } else if ("6".equals(msgList.get(position).getType())) {
                bundle.putString("classid", msgList.get(position).getBuzId());
                bd.startActivity(MyCourseAct.class, bundle);
            }
        }
    }

    /**
     * Must run before msgList changes, since the id is read by position when the request is built.
     */
    private void markRead(int position) {
        new ApiClient(getActivity(), "https://service.example/api/message/redMsg.do")
                .addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
                .addParam("msgId", msgList.get(position).getId())
                .addParam("type", "1")
                .requestObject(new ObjectCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        refreshFromStart();
                    }
                }, null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode a long press selects the item, then turns on edit mode and returns
        // true to consume the press.
        if (!((TabAct) act).editMode) {
            msgList.get(position).setChecked(true);
            checkedMsgs.add(msgList.get(position));
            ((TabAct) act).refreshSelectionState();
            adapter.notifyDataSetChanged();
            ((TabAct) act).setEditMode(true);
            return true;
        } else {
            // In edit mode the long press is not consumed and nothing changes.
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads at most once per start, then clears the flag.
        if (needRefresh) {
            refreshFromStart();
            needRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when shown, unless a reload is already due from onResume or the fragment has no
        // activity yet.
        if (isVisibleToUser && !needRefresh && act != null) {
            refreshFromStart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks a reload as due for the following onResume.
        needRefresh = true;
    }

    /**
     * Looks up one share by id; coordinates are sent as "longitude,latitude", or as "," when no
     * location is known.
     */
    private void openShare(String shareId) {
        new ApiClient(getActivity(), "https://service.example/api/share/shareList.do")
                .addParam("sessionId", ((MyApp) getActivity().getApplication()).getSessionId())
                .addParam("start", "0")
                .addParam("size", "16")
                .addParam("channelType", "2")
                .addParam("userType", "1")
                .addParam("classesId", "")
                .addParam("shareId", shareId)
                .addParam("crood", (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLongitude()) + ","
                        + (((BaseAct) getActivity()).getLocation() == null ? "" : ((BaseAct) getActivity()).getLocation().getLatitude()))
                .requestList(new ListCallback<Share>() {
                    @Override
                    public void onSuccess(List<Share> data) {
                        // An empty reply means the share no longer exists, so a toast is shown;
                        // otherwise the first result is opened.
                        if (data.isEmpty()) {
                            bd.showToast("该分享已被删除!");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("share", data.get(0));
                            bd.startActivity(StudyCircleInfoAct.class, bundle);
                        }
                    }
                }, null);
    }
}
