/*
 * Shows a goods screen: a title bar with a city label, a merchant button and a search box, above a
 * paged goods list with two header views, a picture banner and a row of shortcut buttons.
 * onCreateContentView builds the views, then starts the first page request and the banner request.
 * loadData posts the page number and page size, then hands each parsed page to the list layout and
 * advances mPager; the list's refresh and load-more callbacks call it again. The adapter draws
 * each goods row, judging expiry against mNow. One shared clickListener sends every tap, by view
 * id, to another activity.
 */
package com.calvetra.itrytryc.itry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseFragment;
import com.calvetra.itrytryc.bean.GoodsBean;
import com.calvetra.itrytryc.bean.ImageBean;
import com.calvetra.itrytryc.bean.PictureBean;
import com.calvetra.itrytryc.bean.RQBean;
import com.calvetra.itrytryc.callback.NetCallBack;
import com.calvetra.itrytryc.configure.U;
import com.calvetra.itrytryc.exercise.ExerciseActivity;
import com.calvetra.itrytryc.image.NetImageView;
import com.calvetra.itrytryc.market.NearMarketsActivity;
import com.calvetra.itrytryc.refresh.SListViewLayout;
import com.calvetra.itrytryc.refresh.SListViewLayout.OnRefreshAndLoadMoreListener;
import com.calvetra.itrytryc.views.TimeTextView;
import com.calvetra.itrytryc.views.TurnView;
import com.peldevia.adapter.SBaseAdapter;
import com.peldevia.adapter.ViewHolder;
import com.peldevia.utils.AjaxParams;
import com.peldevia.utils.DensityUtils;
import com.peldevia.utils.JsonUtil;
import com.peldevia.utils.NetUtil;
import com.peldevia.utils.RQ;
import com.peldevia.utils.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ITryFragment extends BaseFragment
{
	SListViewLayout<GoodsBean> mListLayout;
	TextView mLeft;
	View mSearch;
	TurnView mTurnView;
	/**
	 * Page size, sent as showCount with every list request.
	 */
	int mCount = 10;
	/**
	 * Next page to request. Refresh resets it to 1, and each parsed page adds one. For example,
	 * after a refresh loads page 1 it becomes 2, so the next load-more asks for page 2.
	 */
	int mPager = 1;
	/**
	 * The banner is constructed with this list, and loadTurnPictureData later replaces it with a
	 * new list.
	 */
	List<ImageBean> mPictureList = new ArrayList<ImageBean>();
	/**
	 * -1 means not yet set. The first row drawn stores the current time and later rows reuse it,
	 * so every row's expiry is judged against that one moment.
	 */
	long mNow = -1;
	
	/**
	 * Ids given to the code-built title views, so clickListener can tell them apart from the
	 * header buttons' resource ids.
	 */
	final int LEFTBT = 11101, RIGHTBT = 11102, SEARCHBT = 11100;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContentView = mInflater.inflate(R.layout.frag_itry, null);
		// The title bar is added before initViews, which puts its views into mTitlebar. initViews
		// runs before loadData because the request callbacks use mListLayout.
		addFragTitleBar();
		initViews();
		loadData(true);
		loadTurnPictureData();
		return mContentView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// This is read again each time the fragment starts, so a city stored while another screen
		// was open shows on return. A missing value falls back to the default label.
		String city = SharedUtil.getString(mContext, "mCity");
		if (city == null)
		{
			mLeft.setText("全国");
		}
		else
		{
			mLeft.setText(city);
		}

	}

	@SuppressLint("InflateParams")
	private void initViews()
	{
		mLeft = new TextView(mContext);
		mLeft.setId(LEFTBT);
		mLeft.setTextColor(getColor(R.color.tab_check));
		mLeft.setText("全国");
		mLeft.setSingleLine();
		mLeft.setEllipsize(TextUtils.TruncateAt.END);
		// TextView applies input filters in setText too, so a city name longer than three
		// characters is cut to its first three.
		mLeft.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		mLeft.setTextSize(18);
		mLeft.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.setMargins(DensityUtils.dp2px(mContext, 10), 0, 0, 0);
		mTitlebar.addView(mLeft, params1);

		TextView mRight = new TextView(mContext);
		mRight.setId(RIGHTBT);
		mRight.setTextColor(getColor(R.color.tab_check));
		mRight.setText("商家");
		mRight.setTextSize(18);
		mRight.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, DensityUtils.dp2px(mContext, 10), 0);
		mTitlebar.addView(mRight, params2);

		mSearch = mInflater.inflate(R.layout.itry_search_bt, null);
		mSearch.setId(SEARCHBT);
		// The search box fills the bar, and the 70dp side margins leave room for the left and
		// right labels.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		params3.setMargins(DensityUtils.dp2px(mContext, 70), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(
				mContext, 70), DensityUtils.dp2px(mContext, 10));
		mTitlebar.addView(mSearch, params3);
		mSearch.setOnClickListener(clickListener);

		mListLayout = mContentView.findViewById(R.id.itry_listview);
		mTurnView = new TurnView(mContext, mPictureList);
		// Header views are list children, so they need AbsListView layout params. The banner is
		// 140dp tall.
		mTurnView
				.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 140)));
		mListLayout.getListView().addHeaderView(mTurnView);

		View view = mInflater.inflate(R.layout.itry_list_header_button, null);
		view.findViewById(R.id.bt_exercise).setOnClickListener(clickListener);
		view.findViewById(R.id.bt_will).setOnClickListener(clickListener);
		view.findViewById(R.id.help).setOnClickListener(clickListener);
		view.findViewById(R.id.bt_type).setOnClickListener(clickListener);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 60)));
		// The banner is added first, so it sits above this 60dp button row.
		mListLayout.getListView().addHeaderView(view);

		mListLayout.setAdapter(new SBaseAdapter<GoodsBean>(mContext, R.layout.itry_goods_list_item) {

			@SuppressLint({ "SimpleDateFormat", "NewApi" })
			@Override
			public void convert(final ViewHolder holder, final GoodsBean item)
			{
				// Set lazily, on the first row drawn.
				if (mNow < 0)
				{
					mNow = new Date().getTime();
				}
				try
				{
					// The pattern expects date, then hour and minute separated by spaces, with a
					// 24-hour hour field. On a parse failure the countdown and points views are
					// left as the recycled row had them.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH mm");
					// This parse can fail on a malformed end time, and the catch below then skips
					// the whole countdown and badge block.
					long t1 = sf.parse(item.getLineEndTime()).getTime();
					Drawable drawable = getResources().getDrawable(R.drawable.itry_time);
					drawable.setBounds(DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(
							mContext, 16),
							DensityUtils.dp2px(mContext, 16));
					TimeTextView textView = holder.getView(R.id.goods_last_time);
					textView.setTimes(t1);
					textView.setCompoundDrawables(drawable, null, null, null);

					TextView textView2 = holder.getView(R.id.goods_integral);
					// A row is expired when the stored time is past its end time. Both branches
					// set the background and the text, so a reused row never keeps the state of
					// the item it showed before.
					if (mNow > t1)
					{
						textView2.setBackground(getResources().getDrawable(R.drawable.round_gray_back));
						textView2.setText("已过期");
					}
					else
					{
						textView2.setBackground(getResources().getDrawable(R.drawable.round_blue_back));
						textView2.setText(item.getGoodsPoint() + "积分");
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				Drawable d = null;
				// Mark codes 1, 2 and 3 choose an icon, and any other value gets the same icon as
				// code 1.
				switch (item.getIsMark())
				{
				case 1:
					d = getResources().getDrawable(R.drawable.content_icon_free_def);
					break;
				case 2:
					d = getResources().getDrawable(R.drawable.content_icon_sale_def);
					break;
				case 3:
					d = getResources().getDrawable(R.drawable.content_icon_discout_def);
					break;
				default:
					d = getResources().getDrawable(R.drawable.content_icon_free_def);
					break;
				}
				// setCompoundDrawables draws nothing for a drawable without bounds, so each icon
				// is given a 16dp square first.
				d.setBounds(DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext,
						16), DensityUtils.dp2px(mContext, 16));
				TextView nameView = holder.getView(R.id.goods_name);
				nameView.setCompoundDrawables(d, null, null, null);
				holder.setText(R.id.goods_name, item.getGoodsName());
				holder.setText(R.id.goods_format, item.getGoodsDetailsSpec());
				holder.setText(R.id.goods_price, item.getGoodsPrice() + "元");
				TextView priceView = holder.getView(R.id.goods_price);
				// Shows the price struck through.
				priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// Shows remaining over total, so 3 remaining of 10 reads "3份/10份".
				holder.setText(R.id.goods_number, item.getGoodsSurplusNum() + "份/" + item.getGoodsLineNum() + "份");
				NetImageView img = holder.getView(R.id.goods_img);
				img.LoadUrl(U.url(item.getFilePath()), null);
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						Intent goodsDetail = new Intent(mContext, GoodsDetailActivity.class);
						// The line id is sent as a string extra under "lineID".
						goodsDetail.putExtra("lineID", item.getLineId()+"");
						startActivity(goodsDetail);
					}
				});
			}

		});

		mListLayout.setOnRefreshAndLoadMoreListener(new OnRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh()
			{
				loadData(true);
			}

			@Override
			public void LoadMore()
			{
				loadData(false);
			}
		});
	}

	private void loadData(final boolean isRefresh)
	{
		// A refresh always restarts from the first page. A load-more keeps the page already
		// advanced by the last success.
		if (isRefresh)
			mPager = 1;

		AjaxParams params = new AjaxParams();
		params.put("showCount", mCount + "");
		params.put("currentPage", mPager + "");

		NetUtil util = new NetUtil();
		util.post(U.url(U.ItryList), params, new NetCallBack<String>() {

			@Override
			public void onSuccess(String t, String jsonUrl)
			{
				// A null parse result matches neither branch, so no completion call is made for
				// it.
				RQBean rq = RQ.parse(t);
				if (rq != null && rq.success && rq.data != null)
				{
					try
					{
						JSONObject data = new JSONObject(rq.data);
						String list1 = data.getString("dataList");
						List<GoodsBean> list = JsonUtil.fromJson(list1, new TypeToken<ArrayList<GoodsBean>>() {
						});
						if (list != null)
						{

							// Load-more stays enabled while the page just loaded is below
							// totalPage. For example, with totalPage 3 and page 3 just loaded, it
							// is turned off.
							if (mPager < rq.totalPage)
							{
								mListLayout.setCanLoadMore(true);
							}
							else
							{
								mListLayout.setCanLoadMore(false);

							}
							if (isRefresh)
							{
								mListLayout.setRefreshComplete(list);
							}
							else
							{
								mListLayout.setLoadMoreComplete(list);
							}
							// This runs only after a page parses to a non-null list. After any
							// failure mPager is unchanged, so a retry asks for the same page.
							mPager++;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if (rq != null && !rq.success)
				{
					if (isRefresh)
					{
						mListLayout.setRefreshComplete(new ArrayList<GoodsBean>());
					}
					else
					{
						mListLayout.setLoadMoreComplete(new ArrayList<GoodsBean>());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String errorMsg, int statusCode)
			{
				// A transport failure goes through the layout's own failure handling, and mPager
				// is not advanced.
				mListLayout.setLoadFailure();
			}
		});
	}

	private void loadTurnPictureData()
	{
		AjaxParams params = new AjaxParams();
		// The fixed type value is sent as given.
		params.put("type", "9");

		NetUtil util = new NetUtil();
		util.post(U.url(U.turnPicture), params, new NetCallBack<String>() {

			@Override
			public void onSuccess(String t, String jsonUrl)
			{
				RQBean rq = RQ.parse(t);
				if (rq != null && rq.success && rq.data != null)
				{
					try
					{
						JSONObject data = new JSONObject(rq.data);
						String list = data.getString("dataList");
						List<PictureBean> pictureList = JsonUtil.fromJson(list, new TypeToken<ArrayList<PictureBean>>() {
						});
						// A null or empty result leaves the banner as it was.
						if (pictureList != null && pictureList.size() > 0)
						{
							// A new list is built, not the old one refilled, and AddPicture hands
							// it to the banner. The banner still holds the list it was constructed
							// with until then.
							mPictureList = new ArrayList<ImageBean>();
							int l = pictureList.size();
							for (int i = 0; i < l; i++)
							{
								ImageBean temp = new ImageBean();
								// Each server file path is turned into a full URL before the
								// banner gets it.
								temp.setImgurl(U.url(pictureList.get(i).getFileUrl()));
								mPictureList.add(temp);
							}
							AddPicture();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String errorMsg, int statusCode)
			{
				// Don't need do any thing
			}
		});
	}

	/**
	 * Called only after a non-empty picture list has been loaded. It gives the banner its images,
	 * then starts it scrolling.
	 */
	protected void AddPicture()
	{
		mTurnView.setImgData(mPictureList);
		mTurnView.startScroll();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// The title views match the code-set ids, and the header buttons match their layout
			// ids. Any other id does nothing.
			switch (v.getId())
			{
			case LEFTBT:
				startActivity(new Intent(mContext, ChooseCityActivity.class));
				break;
			case RIGHTBT:
				startActivity(new Intent(mContext, NearMarketsActivity.class));
				break;
			case SEARCHBT:
				startActivity(new Intent(mContext, GoodsSearchActivity.class));
				break;
			case R.id.bt_exercise:
				startActivity(new Intent(mContext, ExerciseActivity.class));
				break;
			case R.id.bt_will:
				startActivity(new Intent(mContext, FurtherGoodsActivity.class));
				break;
			case R.id.help:
				startActivity(new Intent(mContext, TasteGuildActivity.class));
				break;
			case R.id.bt_type:
				startActivity(new Intent(mContext, GoodsTypeActivity.class));
				break;
			}
		}
	};
}
