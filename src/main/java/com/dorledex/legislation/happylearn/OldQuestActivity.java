/*
 * Lists past quiz sets fetched with RestService.getOldQuest and opens OldQuestDetailActivity for
 * the tapped one. The list starts empty: models is created and bound to MyAdapter before the task
 * runs, and the task's completion Runnable appends the response and notifies the adapter. A tap
 * passes the item's id and title as extras.
 */
package com.dorledex.legislation.happylearn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.happylearn.http.RestService;
import com.dorledex.legislation.happylearn.model.OldQuestListItemModel;

import java.util.ArrayList;

/**
 * 模块名：以往真题
 * 描述：展示以往真题列表信息（标题，时间），点击其中之一，进入某一场以往真题
 */
public class OldQuestActivity extends BaseActivity {

    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Shared data source for MyAdapter and the item click listener; list positions index into it
     * directly.
     */
    private ArrayList<OldQuestListItemModel> models;
    // 真题列表实体
    private BaseDataModel<ArrayList<OldQuestListItemModel>> mBaseDataModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.old_quest_layout);
        setSecondLayout();
        setTitle("查看往期");

        mListView = (ListView) findViewById(R.id.old_quest_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pstn, long id) {
                Intent intent = new Intent(OldQuestActivity.this, OldQuestDetailActivity.class);
                // pstn can index models directly because no header views are added to this list.
                intent.putExtra("OldQuestDetailActivity_QS_KEY", models.get(pstn).getId());
                intent.putExtra("OldQuestDetailActivity_BUNDLE_TITLE_KEY", models.get(pstn).getTitle());
                startActivity(intent);
            }
        });
        // models must exist before setAdapter, since the adapter reads its size as soon as it is
        // attached.
        models = new ArrayList<OldQuestListItemModel>();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        BaseTask task = new BaseTask("获取往期题目列表，请稍后...", this) {

            @Override
            public void onStateError(String resString) {
            }

            @Override
            public String getData() throws Exception {
                //调取往期真题列表接口
                mBaseDataModel = RestService.getOldQuest();
                return null;
            }
        };
        task.execute(new Runnable() {

            @Override
            public void run() {
                // A null response or null data leaves the list empty and shows no message.
                if (null != mBaseDataModel && null != mBaseDataModel.getData()) {
                    models.addAll(mBaseDataModel.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 内部类写适配－－－写法规范
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int pstn) {
            return models.get(pstn);
        }

        @Override
        public long getItemId(int pstn) {
            // The row position also serves as its id.
            return pstn;
        }

        @Override
        public View getView(int pstn, View v, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view v is not reused.
            View view = LayoutInflater.from(OldQuestActivity.this).inflate(R.layout.old_quest_item, null);
            TextView title = (TextView) view.findViewById(R.id.old_quest_item_title);
            TextView time = (TextView) view.findViewById(R.id.old_quest_item_time);

            title.setText(models.get(pstn).getTitle());
            time.setText(models.get(pstn).getDateline());

            return view;
        }

    }
}
