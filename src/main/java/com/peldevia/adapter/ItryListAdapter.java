/*
 * Feeds a list with one header row, holding an image carousel and four navigation buttons,
 * followed by one row per GoodsBean. appendList replaces the goods list and addList extends it;
 * both stamp mNow and refresh the list, and that stamp later decides whether each row shows a
 * points badge or an expired one. setPictureList hands the carousel its images, which are pushed
 * each time the header is bound. getView picks a layout by view type, caches its child views in a
 * holder stored as the view's tag, and maps row positions to goods indexes shifted by one for the
 * header.
 */
package com.peldevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.bean.GoodsBean;
import com.calvetra.itrytryc.bean.ImageBean;
import com.calvetra.itrytryc.exercise.ExerciseActivity;
import com.calvetra.itrytryc.itry.FurtherGoodsActivity;
import com.calvetra.itrytryc.itry.GoodsDetailActivity;
import com.calvetra.itrytryc.itry.GoodsTypeActivity;
import com.calvetra.itrytryc.itry.TasteGuildActivity;
import com.calvetra.itrytryc.views.TimeTextView;
import com.calvetra.itrytryc.views.TurnView;
import com.peldevia.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItryListAdapter extends BaseAdapter{

	private Context mContext;
	List<ImageBean> mPictureList = new ArrayList<ImageBean>();
	List<GoodsBean> list =new ArrayList<GoodsBean>();
	
	boolean hasPicture = false;
	/**
	 * Time of the latest appendList or addList, not the live clock: a row whose end time passes
	 * while it is on screen keeps its points badge until the next load.
	 */
	long mNow = -1;
	
	public ItryListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void appendList(List<GoodsBean> mlist) {
		// Keeps the caller's list object rather than a copy, so a later addList or clear changes
		// that same list. It must be non-null, since getCount calls size on it.
		this.list = mlist;
		
		mNow = new Date().getTime();
		
		notifyDataSetChanged();
	}
	
    public void setPictureList(List<ImageBean> pictureList){
    	// A null or empty list is ignored, leaving earlier pictures and hasPicture as they were.
    	if(pictureList != null && pictureList.size() > 0){
    		mPictureList = pictureList;
    		hasPicture = true;
    		notifyDataSetChanged();
    	}
    }
	
	public void addList(List<GoodsBean> mlist){
		this.list.addAll(mlist);
		
		mNow = new Date().getTime();
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One row more than the goods, for the header at row 0.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// position 0 is the header (type 1), all others are goods rows (type 0)
	@Override
	public int getItemViewType(int position) {
		int p = 0;
		if(position>0){
			p = 0;
		}else{
			p = 1;
		}
		return p;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// Ids count the header too, so the first goods row has id 1.
		return position;
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Children are looked up only once, here; recycled rows reuse them from the holder
				// in the tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.itry_goods_list_item, null);
				viewHolder.name = convertView.findViewById(R.id.goods_name);
				viewHolder.format = convertView.findViewById(R.id.goods_format);
				viewHolder.price = convertView.findViewById(R.id.goods_price);
				viewHolder.number = convertView.findViewById(R.id.goods_number);
				viewHolder.integral = convertView.findViewById(R.id.goods_integral);
				viewHolder.time = convertView.findViewById(R.id.goods_last_time);
				viewHolder.imageView = convertView.findViewById(R.id.goods_img);
				// The strike-through flag is set once on inflation and stays on the paint when the
				// row is recycled.
				viewHolder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.itry_time);
				// Sizes the clock icon to a 16dp square; compound drawables need explicit bounds
				// to be drawn.
				drawable.setBounds(DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16));
				viewHolder.time.setCompoundDrawables(drawable, null, null, null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
	
			// Row positions are one ahead of list indexes because of the header, e.g. position 5
			// shows list index 4.
			final GoodsBean item = list.get(position-1);
			
			try {
				// Expects e.g. "yyyy-MM-dd HH mm" with space-separated hour and minute; HH is the
				// 24-hour field. On a ParseException the timer and points badge are left as the
				// recycled row had them.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH mm");//设置日期格式
				long endTime = df.parse(item.getLineEndTime()).getTime();
				viewHolder.time.setTimes(endTime);
				// An end time already passed at load gets the gray background and fixed text;
				// otherwise the blue badge shows the goods points.
				if(mNow>endTime){
					viewHolder.integral.setBackground(mContext.getResources().getDrawable(R.drawable.round_gray_back));
					viewHolder.integral.setText("已过期");
				}else{
					viewHolder.integral.setBackground(mContext.getResources().getDrawable(R.drawable.round_blue_back));
					viewHolder.integral.setText(item.getGoodsPoint() + "积分");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Drawable drawable;
			// Mark 1 and any unlisted mark share the same icon; only 2 and 3 choose others.
			switch(item.getIsMark()){
				case 1:
					drawable = mContext.getResources().getDrawable(R.drawable.content_icon_free_def);
					break;
				case 2:
					drawable = mContext.getResources().getDrawable(R.drawable.content_icon_sale_def);
					break;
				case 3:
					drawable = mContext.getResources().getDrawable(R.drawable.content_icon_discout_def);
					break;
				default:
					drawable = mContext.getResources().getDrawable(R.drawable.content_icon_free_def);
					break;
			}
			// Same 16dp bounds as the clock icon, set on every bind because a new drawable is
			// fetched each time.
			drawable.setBounds(DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 0), DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16));
			viewHolder.name.setCompoundDrawables(drawable, null, null, null);
			viewHolder.name.setText(item.getGoodsName());
			viewHolder.format.setText(item.getGoodsDetailsSpec());
			viewHolder.price.setText(item.getGoodsPrice() + "元");
			viewHolder.number.setText(item.getGoodsSurplusNum() + "份/" + item.getGoodsLineNum() + "份");
			// Only the image opens the details screen, passing the line id as a string; a new
			// listener replaces the old one on each bind so a recycled row opens its current
			// goods.
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("lineID", item.getLineId()+"");
					mContext.startActivity(intent);
				}
			});
		}else if(getItemViewType(position)==1){
			ViewPagerHolder vph;
			if (convertView == null) {
				vph = new ViewPagerHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.itry_listview_hearder_layout, null);
				vph.turnView = convertView.findViewById(R.id.turn_view);
				// The four header buttons share one listener that branches on view id; they are
				// wired only on inflation, since a recycled header keeps its listeners.
				convertView.findViewById(R.id.bt_exercise).setOnClickListener(clickListener);
				convertView.findViewById(R.id.bt_will).setOnClickListener(clickListener);
				convertView.findViewById(R.id.help).setOnClickListener(clickListener);
				convertView.findViewById(R.id.bt_type).setOnClickListener(clickListener);
				convertView.setTag(vph);
			} else {
				vph = (ViewPagerHolder) convertView.getTag();
			}
			// Pictures reach the carousel each time the header is bound, recycled or not.
			if(hasPicture){
				vph.turnView.setImgData(mPictureList);
				vph.turnView.startScroll();
			}
		}

		return convertView;
	}
	/**
	 * Clicks from ids outside the four cases do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.help:
					mContext.startActivity(new Intent(mContext, TasteGuildActivity.class));
					break;
				case R.id.bt_exercise:
					mContext.startActivity(new Intent(mContext, ExerciseActivity.class));
					break;
				case R.id.bt_will:
					mContext.startActivity(new Intent(mContext, FurtherGoodsActivity.class));
					break;
				case R.id.bt_type:
					mContext.startActivity(new Intent(mContext, GoodsTypeActivity.class));
					break;
			}
		}
	};

	/**
	 * Does not call notifyDataSetChanged, so the list keeps showing old rows until the next
	 * refresh, and it empties the list object given to appendList.
	 */
	public void clear() {
		list.clear();
	}

	static class ViewHolder {
		TextView price;
		TextView number;
		TextView integral;
		TextView name;
		TextView format;
		ImageView imageView;
		TimeTextView time;
	}
	
	static class ViewPagerHolder {
		TurnView turnView;
		View view;
	}
}
