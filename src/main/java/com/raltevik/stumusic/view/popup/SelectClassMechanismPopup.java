/*
 * Lists class groups in a popup and reports the tapped entry to a listener. Classes passed in are
 * shown at once. When the list is null or empty, the constructor instead requests it using the
 * session id kept by the application object, and fills the list only in the success callback, so
 * the popup can appear empty until the reply arrives. populateList puts an extra "all" entry with
 * a null id and type 3 at the head before binding the adapter, and a tap closes the popup and
 * hands the matching element to the listener.
 */
package com.raltevik.stumusic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.view.popup.adapter.ClassesListAdapter;

import java.util.List;

public class SelectClassMechanismPopup extends PopupWindow {
    private View contentView;
    ListView listView;
    ClassesListAdapter adapter;

    /**
     * 选择机构的监听接口
     */

    public interface OnClassSelectedListener {
        void onClassSelected(AllClasses allClasses);
    }


    public SelectClassMechanismPopup(final Activity activity, final List<AllClasses> classes, final OnClassSelectedListener listener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_select_class_mechanism, null);
        listView = (ListView) contentView.findViewById(R.id.lv_select_class_mechanism);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置弹窗内可点击
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        if (classes == null || classes.isEmpty()) {
            String url = "https://music.4hand.com.cn/api/stuClasses/getAllClasses.do";
            // The type 3 sent here matches the type given to the "all" entry in populateList.
            new ApiClient(activity, url)
                    .addParam("sessionId", ((MyApp) activity.getApplication()).getSessionId())
                    .addParam("type", "3")
                    .requestList(new ListCallback<AllClasses>() {
                @Override
                public void onSuccess(List<AllClasses> list) {
                    populateList(list, activity, listener);
                }
            }, null);
        } else {
            populateList(classes, activity, listener);
        }
    }

    private void populateList(final List<AllClasses> classList, final Activity activity, final OnClassSelectedListener listener) {
        // The added entry carries no id; its name and type are what the check below compares
        // against.
        AllClasses c = new AllClasses();
        c.setClassesName("全部");
        c.setId(null);
        c.setType(String.valueOf(3));

        // Prepend the "all" entry unless the list already starts with it
        for (AllClasses allClasses : classList) {
            if (allClasses.getType().equals(c.getType()) && allClasses.getClassesName().equals(c.getClassesName())) {
                break;
            } else {
                classList.add(0, c);
                break;
            }
        }

        adapter = new ClassesListAdapter(activity, classList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, taps neither dismiss nor report anything.
                if (listener != null) {
                    SelectClassMechanismPopup.this.dismiss();
                    // position indexes the list given to the adapter, so the "all" entry is
                    // position 0 when it was inserted.
                    listener.onClassSelected(classList.get(position));
                }
            }
        });
    }
}
