/*
 * Loads one class's related news once in initData and shows each item as a title with an image in
 * a RecyclerView. The adapter starts with no data and receives the news list through setNewData. A
 * tap on a row opens InformationDetailActivity with the item's id under Contants.zixun_id. The
 * LoadingLayout shows content only when the list is non-empty; every other outcome shows its empty
 * view.
 */
package com.zaltetra.heartintelligencehelp.activity.classandnewlist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ClassAndNewsBean;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * 相关资讯: The news of one class (api/recommend/getInformation, data.information), opened with
 * "class_id" from the detail screens; a row opens the news item.
 */
public class NewsRecomListActivity extends BaseActivity {

    private String class_id;
    private LoadingLayout loading;
    /**
     * Created with null data; the first successful response gives it a list through setNewData.
     */
    private CommentAdapter<ClassAndNewsBean.DataBean.InformationBean> commentAdapterNews;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_recom_list;
    }

    @Override
    public void initview() {
        setTitle(this, "相关资讯");
        loading = (LoadingLayout) findViewById(R.id.loading);
        RecyclerView recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        commentAdapterNews = new CommentAdapter<ClassAndNewsBean.DataBean.InformationBean>(R.layout.item_about_news, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setText(R.id.item_tv_title, item.getTitle());
                // The image is loaded from the item's article_image through the holder's Glide
                // helper.
                holder.setGlideImageView(R.id.item_iv_img, item.getArticle_image(), mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final ClassAndNewsBean.DataBean.InformationBean item, int position) {
                // The listener is set on the row's rl_layout container, so a tap anywhere on the
                // row opens the item.
                holder.setOnClickListener(R.id.rl_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, InformationDetailActivity.class);
                        // The detail screen reads the news id under Contants.zixun_id.
                        intent.putExtra(Contants.zixun_id, item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapterNews);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The class id comes from the intent and is the only request parameter.
        class_id = getIntent().getStringExtra("class_id");
        // The map is shared with other requests, so keys from an earlier request are cleared
        // first.
        map.clear();
        map.put("class_id", class_id);
        okhttpRequestManager.requestAsyn("api/recommend/getInformation", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("相关资讯" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // The news sits under data.information of ClassAndNewsBean, not under a
                        // data list.
                        List<ClassAndNewsBean.DataBean.InformationBean> list = JsonUtils.parse(result, ClassAndNewsBean.class).getData().getInformation();
                        commentAdapterNews.setNewData(list);
                        // The empty view is chosen by the size of the list just given to the
                        // adapter.
                        if (list.size() == 0) {
                            loading.showEmpty();
                        } else {
                            loading.showContent();
                        }
                    } else {
                        // A non-zero state shows the server's msg, then the empty view.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    // Unreadable JSON shows the empty view with no message.
                    loading.showEmpty();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("相关资讯", errorMsg);
                // A failed request is logged, and the empty view replaces the loading state.
                loading.showEmpty();
            }
        });
    }
}
