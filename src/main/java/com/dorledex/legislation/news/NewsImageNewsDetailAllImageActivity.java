/*
 * Shows every image of a picture news item in a grid, titled with the news title; both arrive in
 * the intent from the detail screen. Tapping a cell returns its position as the Index extra with
 * RESULT_OK and closes the screen, so the detail gallery can jump to that image. Leaving with back
 * returns no Index, and the caller then receives RESULT_CANCELED.
 */
package com.dorledex.legislation.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.news.adapter.ImageNewsDetailAllAdapter;
import com.dorledex.legislation.news.model.ImageNewsDetailModel;

import java.util.ArrayList;
import java.util.List;

public class NewsImageNewsDetailAllImageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private final String TAG = "NewsImageNewsDetailAllImageActivity";
    
    private GridView mGridView;

    private List<ImageNewsDetailModel> mImageNewsDetailModelList;

    private ImageNewsDetailAllAdapter mImageNewsDetailAdapter;

    private String mNewsTitleString;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.news_image_news_detail_all_image_activity);
        
        Intent intent = getIntent();

        // Needs an ArrayList of ImageNewsDetailModel under ImageNewsDetailModelList, sent as
        // Serializable; the cast matches what the detail screen puts there.
        mImageNewsDetailModelList = (ArrayList<ImageNewsDetailModel>) intent
                .getSerializableExtra("ImageNewsDetailModelList");

        mNewsTitleString = intent.getStringExtra("NewsTitle");

        findView();

        initView();
        
        setIsNeedNotNetPic(true);

    }

    @Override
    protected void onResume()
    {
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    // 绑定控件
    private void findView()
    {
        mGridView = (GridView) findViewById(R.id.news_image_news_detail_all_image_grid_view);

        // The adapter is built from the list read in onCreate, which is why findView runs only
        // after the extras are taken.
        mImageNewsDetailAdapter = new ImageNewsDetailAllAdapter(this, mImageNewsDetailModelList);
    }

    // 初始化
    private void initView()
    {
        setTitle(mNewsTitleString);
        
        mGridView.setOnItemClickListener(this);

        mGridView.setAdapter(mImageNewsDetailAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            default:
            {
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Checks the grid's ID, so only taps in this grid send a result. The position is a 0-based
        // index in the order the detail screen built the list, so it matches the gallery positions
        // there.
        switch (parent.getId())
        {
            case R.id.news_image_news_detail_all_image_grid_view:
            {
                Intent intent = new Intent();

                intent.putExtra("Index", position);
                setResult(RESULT_OK, intent);

                finish();

                break;
            }

            default:
            {
                break;
            }
        }

    }
}
