/*
 * Shows a paged list of exercise goods fetched from the server and renders each row according to
 * its state code. Refreshes, including the one run in onStart, reset mPager to 1 and replace the
 * list, while load-more requests the page mPager already points to. mPager advances only after a
 * page parses into a non-null list, so it is the state shared between the listener callbacks and
 * LoadGoods. The response's data field holds a dataList array parsed into beans, and totalPage
 * decides whether more pages may be loaded.
 */
package com.calvetra.itrytryc.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;
import com.calvetra.itrytryc.bean.ExerciseGoodsBean;
import com.calvetra.itrytryc.bean.RQBean;
import com.calvetra.itrytryc.callback.NetCallBack;
import com.calvetra.itrytryc.configure.U;
import com.calvetra.itrytryc.image.NetImageView;
import com.calvetra.itrytryc.refresh.SListViewLayout;
import com.calvetra.itrytryc.views.TimeTextView;
import com.peldevia.adapter.SBaseAdapter;
import com.peldevia.adapter.ViewHolder;
import com.peldevia.utils.AjaxParams;
import com.peldevia.utils.DensityUtils;
import com.peldevia.utils.JsonUtil;
import com.peldevia.utils.RQ;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseActivity extends BaseActivity {



    /**
     * Page size, sent as showCount with every request.
     */
    int mCount = 10;
    /**
     * Next page to request, starting at 1; for example, after page 1 loads it becomes 2, so the
     * next load-more asks for page 2.
     */
    int mPager = 1;

    SListViewLayout<ExerciseGoodsBean> mListLayout;
    /**
     * Holds only the most recently parsed page, not the accumulated rows; each page is handed to
     * the list layout to show.
     */
    List<ExerciseGoodsBean> list;


    long mNow = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_users);
        mTabTitleBar.setTitle(R.string.exercise);
        mTabTitleBar.showLeft();
        mListLayout = mContentView.findViewById(R.id.listview);
        mListLayout.getNoDataText().setText("暂无活动");
        mListLayout.setAdapter(new SBaseAdapter<ExerciseGoodsBean>(mContext, R.layout.exercise_goods_list_item) {

            @SuppressLint({"SimpleDateFormat", "NewApi"})
            @Override
            public void convert(final ViewHolder holder, final ExerciseGoodsBean item) {
                // State codes 1 to 4 each set the time label and the state text; any other code
                // sets neither.
                switch (item.getDownLine()) {
                    case 1:
                        holder.getView(R.id.goods_last_time).setBackground(getResources().getDrawable(R.drawable.itry_time_back));
                        holder.setText(R.id.goods_last_time, "进行中");
                        holder.setText(R.id.state, "马上参与");
                        break;
                    case 2:
                        //即将推出，显示剩余时间
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            long stime = formatter.parse(item.getActivityStartTime()).getTime();
                            Drawable drawable = getResources().getDrawable(R.drawable.itry_time);
                            /// 这一步必须要做,否则不会显示.
                            drawable.setBounds(DensityUtils.dp2px(ExerciseActivity.this.mContext, 0), DensityUtils.dp2px(ExerciseActivity.this.mContext, 0), DensityUtils.dp2px(ExerciseActivity.this.mContext, 16), DensityUtils.dp2px(ExerciseActivity.this.mContext, 16));
                            TimeTextView textView = holder.getView(R.id.goods_last_time);
                            textView.setEndText("进行中");
                            textView.setTimes(stime);
                            textView.setCompoundDrawables(drawable, null, null, null);
                            textView.setBackground(getResources().getDrawable(R.drawable.itry_time_back));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        holder.setText(R.id.state, "即将上线");
                        break;
                    case 3:
                        holder.getView(R.id.goods_last_time).setBackground(getResources().getDrawable(R.drawable.itry_time_back));
                        holder.setText(R.id.goods_last_time, "等待中");
                        holder.setText(R.id.state, "等待开奖");
                        break;
                    case 4:
                        holder.getView(R.id.goods_last_time).setBackground(getResources().getDrawable(R.drawable.itry_time_back_gray));
                        holder.setText(R.id.goods_last_time, "已结束");
                        holder.setText(R.id.state, "中奖信息");
                        break;
                }

                // A null participant count is shown as zero instead of the text "null".
                if (item.getWinNumberCount() == null) {
                    holder.setText(R.id.join_number, "已参与人数：0  位");
                } else {
                    holder.setText(R.id.join_number, "已参与人数：" + item.getWinNumberCount() + " 位");
                }
                holder.setText(R.id.goods_name, item.getGoodsName());
                holder.setText(R.id.goods_price, "市场价" + item.getGoodsPrice() + "元");

                NetImageView imageView = holder.getView(R.id.goods_img);
                // The relative file path is expanded through U.url before the image loads with the
                // shared loader.
                imageView.LoadUrl(U.url(item.getFilePath()), mLoader);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExerciseActivity.this.mContext,ExerciseDetailActivity.class);
                        // The activity id is turned into a String before being passed as the
                        // lineID extra.
                        intent.putExtra("lineID",""+item.getActivityId());
                        startActivity(intent);
                    }
                });
            }
        });

        mListLayout.setOnRefreshAndLoadMoreListener(new SListViewLayout.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page resets before loading so the refresh replaces the list starting from
                // the first page.
                mPager = 1;
                LoadGoods(true);
            }

            @Override
            public void LoadMore() {
                // No reset here: mPager was already advanced by the last successful load.
                LoadGoods(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, for example when returning from the detail
        // screen, so the list is always reloaded from page 1.
        mPager = 1;
        LoadGoods(true);
    }

    /**
     * @param isRefresh 指数据是否是直接刷新
     */
    private void LoadGoods(final boolean isRefresh) {
        AjaxParams params = new AjaxParams();
        params.put("showCount", "" + mCount);
        params.put("currentPage", "" + mPager);
        mNetUtil.post(U.url(U.Exercise), params, new NetCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String errorMsg, int statusCode) {

                // Failure leaves mPager unchanged, so retrying requests the same page again.
                mListLayout.setLoadFailure();
            }

            @Override
            public void onSuccess(String t, String url) {
                RQBean rq = RQ.parse(t);
                if (rq != null && rq.success && rq.data != null) {
                    JSONObject json = null;
                    String data = "";
                    try {
                        json = new JSONObject(rq.data);
                        // getString throws JSONException if dataList is missing; the catch only
                        // prints it, leaving the layout and mPager untouched.
                        data = json.getString("dataList");
                        Log.e("tag", data);
                        list = JsonUtil.fromJson(data, new TypeToken<ArrayList<ExerciseGoodsBean>>() {
                        });
                        if (list != null) {
                            // With totalPage 3, loading page 2 keeps load-more enabled, while
                            // loading page 3 disables it.
                            if (mPager < rq.totalPage) {
                                mListLayout.setCanLoadMore(true);
                            } else {
                                mListLayout.setCanLoadMore(false);
                            }
                            // A refresh replaces the shown rows, a load-more appends to them.
                            if (isRefresh) {
                                mListLayout.setRefreshComplete(list);
                            } else {
                                mListLayout.setLoadMoreComplete(list);
                            }
                            // Advanced only after the page was handed to the layout, so a null
                            // parse result repeats the same page next time.
                            mPager++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(rq!=null&&!rq.success){
                    if (isRefresh) mListLayout.setRefreshComplete(new ArrayList<ExerciseGoodsBean>());
                    else mListLayout.setLoadMoreComplete(new ArrayList<ExerciseGoodsBean>());
                }
            }
        });
    }
}
