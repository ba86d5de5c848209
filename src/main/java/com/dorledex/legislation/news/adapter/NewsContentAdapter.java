/*
 * Supplies ViewPager pages that each show one news article, chosen by position from the NewsModel
 * list, in an ObservableWebView. instantiateItem inflates the page and loads the article from the
 * server when the device reports a network connection. Otherwise it loads the article body stored
 * in a local SQLite table. It also wires a progress bar and the handler into the web view's
 * clients. The inflated page view is itself the pager's key object, which isViewFromObject and
 * destroyItem rely on. A position-keyed map lets callers reach a page's live web view through
 * getWebView until destroyItem removes and destroys it.
 */
package com.dorledex.legislation.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.NewsModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.widget.MyWebViewClient;
import com.dorledex.legislation.util.widget.ObservableWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsContentAdapter extends PagerAdapter {
    private final String TAG = "NewsContentAdapter";
    private ArrayList<NewsModel> mNewsModelList;
    private HashMap<Integer, ObservableWebView> mWebviewMap;
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater mInflater;

    public NewsContentAdapter (Context context, ArrayList<NewsModel> newsModelList, Handler handler) {
        mContext=context;
        mInflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mNewsModelList=newsModelList;
        mWebviewMap=new HashMap<Integer, ObservableWebView>();
        mHandler=handler;
    }

    @Override
    public int getCount() {
        return mNewsModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The page's web view leaves the map and is released with the page.
        ObservableWebView webView = mWebviewMap.remove(position);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.news_content_adapter, null);

        final ObservableWebView webView = (ObservableWebView) view.findViewById(R.id.news_content_adapter_webview);
        // Web views are kept by position so getWebView can reach them, until destroyItem drops
        // the page. Instantiating a position again replaces its entry.
        mWebviewMap.put(position, webView);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.news_content_adapter_progressBar);
        String newsIdString = mNewsModelList.get(position).getNewsIdString();
        String snIdString = mNewsModelList.get(position).getSnIdString();

        if (HttpConnUtil.checkNetworkConnectionState(mContext)) {
            // The path "news/Clientview/" is appended directly to Constant.IP, so that base must
            // end with a slash. The query carries the app version and the item's snId.
            String url = Constant.IP + "news/Clientview/" + newsIdString + ".html?appVersion=" + Constant.appVersion + "&snId=" + snIdString;
            webView.loadUrl(url);
        } else {
            addOfflineData(newsIdString, webView);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled, since the styling injected at full progress runs as a
        // javascript: URL.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(mContext, progressBar, mHandler));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ((Activity)mContext).setProgress(newProgress * 100);
                // At 100 percent the page is restyled by script. The element with id contid gets
                // 60px top and bottom margins and a class of "news" followed by the FONT_SIZE
                // entry that NEWS_CONTENT_FONT_SIZE selects, so both online and offline pages need
                // that element.
                if (newProgress == 100) {
                    String divString = "javascript:document.getElementById('contid').style.marginTop = '60px';" +
                            "document.getElementById('contid').style.marginBottom = '60px';" +
                            "document.getElementById('contid').className='news" + Constant.FONT_SIZE[Constant.NEWS_CONTENT_FONT_SIZE] + "'";
                    webView.loadUrl(divString);
                }
                progressBar.setProgress(newProgress);
            }
        });

        container.addView(view);
        return view;
    }

    public ObservableWebView getWebView (int i) {
        // Null for a position that was never instantiated or whose page was destroyed.
        return mWebviewMap.get(i);
    }

    /**
     * Each matching row with a non-empty body is loaded into the web view in turn, so with
     * duplicate rows the last one wins. With no such row the web view stays empty.
     */
    private void addOfflineData(String newsId, WebView webView) {
        String css = "";
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        SQLiteDatabase sql = databaseHelper.getReadableDatabase();
        Cursor cursor = sql.rawQuery("SELECT news_context,news_id FROM news_context_sztv WHERE news_id=?", new String[] { String.valueOf(newsId) });
        while(cursor.moveToNext()){
            if (!cursor.getString(0).equals("")) {
                // The stylesheet asset is read only on the first non-empty row and is inlined in a
                // style element ahead of the body. If reading fails, css stays empty and the next
                // row tries again.
                if (css.equals("")) {
                    try (InputStream inputStream = mContext.getAssets().open("styleNews.css")) {
                        byte[] buffer = new byte[8192];
                        int len = inputStream.read(buffer);
                        css = new String(buffer,0, len,"utf-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                        css = "";
                    }
                }
                webView.loadDataWithBaseURL(null,"<style>" + css + "</style>" + cursor.getString(0), "text/html", "utf-8", null);
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (sql.isOpen()) {
            sql.close();
        }
    }
}
