/*
 * Shows the members-only block of a maintenance product: a header row that opens a tips screen,
 * and a list of VIP offers. Each offer row shows a name, a discount label, a struck-through
 * original price and the discounted price. setData wires the header click, hands the list to the
 * inner adapter, then sizes the ListView to fit every row. The adapter skips entries whose
 * isShowing is false, so row positions count only showing entries and are mapped back to the full
 * list on each bind. Child views are looked up by initViews, right after inflating in code or from
 * onFinishInflate when built from XML.
 */
package cn.pritevex.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductTips2Activity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse.VIP;

import java.util.ArrayList;

public class CarMaintainProductEmbbedVIPItemView extends LinearLayout {

	/**
	 * Fixed title and body passed as extras to the tips screen when the price header is tapped.
	 */
	private final String titleText = "会员专享：";
	private final String contentText = "示例养车为会员提供的专享服务，让您的体验更加愉悦。";
	public interface IVIPSelectedCallback {
	}
	
	/**
	 * itemDescTextView
	 */
	private TextView itemDesc;
	
	private ImageView image;
	
	private TextView thisTime;
	
	private TextView nextTime;
	
	/**
	 * ListView
	 */
	private ListView list;
	
	private RelativeLayout totalPriceLayout;
	
	/**
	 * container
	 */
	private LinearLayout container;
	
	/**
	 * ItemAdapter
	 */
	private ItemAdapter adapter;
	
	/**
	 * context
	 */
	Context context;
	
	private IVIPSelectedCallback selectedCallback;

	/**
	 * Views built in code inflate their own layout into this LinearLayout before looking up the
	 * children; views built from XML get their children from the inflater and look them up in
	 * onFinishInflate.
	 */
	public CarMaintainProductEmbbedVIPItemView(Context context) {
		super(context);
		this.context=context;
		inflate(context, R.layout.car_maintain_product_embbed_vip_view, this);
		initViews();
	}
	
	public CarMaintainProductEmbbedVIPItemView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
		initViews();
	}
	
	public CarMaintainProductEmbbedVIPItemView(Context context, LinearLayout container) {
		super(context);
		this.context=context;
		this.container=container;
		inflate(context, R.layout.car_maintain_product_embbed_vip_view, this);
		initViews();
	}

	public CarMaintainProductEmbbedVIPItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	/**
	 * Caches the child views; it must run after the layout is inflated, otherwise every lookup
	 * returns null and setData fails on its first call.
	 */
	private void initViews() {
		this.totalPriceLayout=(RelativeLayout)findViewById(R.id.total_price_layout);
		
		this.itemDesc=(TextView)findViewById(R.id.item_desc);
		this.thisTime=(TextView)findViewById(R.id.this_time);
		this.nextTime=(TextView)findViewById(R.id.next_time);
		this.image=(ImageView)findViewById(R.id.image);
		
		this.list=(ListView)findViewById(R.id.list);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		initViews();
	}
	
	/**
	 * Can be called again with new data: the adapter is built once and reused, setItems keeps a
	 * reference to the given list rather than a copy, and the height is recomputed after
	 * setAdapter because the sizing step reads the adapter back from the ListView.
	 */
	public void setData(ArrayList<VIP> vips) {
		itemDesc.setText("会员专享");
        
		this.totalPriceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,CarMaintainMainProductTips2Activity.class);
				intent.putExtra("title", titleText);
				intent.putExtra("content", contentText);
				context.startActivity(intent);
			}
		});
        
		if (adapter==null) {
			adapter = new ItemAdapter(context, list);
		}
		adapter.setItems(vips);
		list.setAdapter(adapter);
		// A transparent selector means tapping a row draws no highlight.
		list.setSelector(android.R.color.transparent);
        
        setListViewHeightBasedOnChildren(list);
    }
	
	/**
	 * Gives the ListView a fixed height tall enough for every row, so it never scrolls on its own.
	 * Only the first row is measured and its height is multiplied by the count, so rows are taken
	 * to be equal; e.g. a 120px row, 3 rows and 2px dividers give 3*120 + 2*2 = 364. With no rows
	 * the height becomes 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
  
        int totalHeight = 0;  
        final int count=listAdapter.getCount();
        if(count>0){
	        View listItem = listAdapter.getView(0, null, listView);  
	        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its natural
	        // height.
	        listItem.measure(0, 0);  
	        totalHeight = listItem.getMeasuredHeight() * count;
        }
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // There is one divider between each pair of rows; max keeps the divider count at 0 for an
        // empty list.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(count - 1, 0));  
          
        listView.setLayoutParams(params);  
    } 
	
	public void setSelectedCallback(IVIPSelectedCallback listener) {
		this.selectedCallback = listener;
	}
	
	/**
	 * Adapter over the showing subset of the VIP list; positions run from 0 to getCount()-1 over
	 * showing entries only.
	 */
	class ItemAdapter extends BaseAdapter{
		private ArrayList<VIP> vips;
		
		private LayoutInflater inflater;
		
		private ListView listView = null;
		
		
        /**
         * Inflates with the ListView as parent but without attaching, so the row gets list layout
         * params; the ViewHolder stored in the tag spares findViewById calls when the row is
         * reused.
         */
        public View newView(int position) {
            ViewHolder holder = new ViewHolder();
            View layout = inflater.inflate(R.layout.car_maintain_product_subitem_2time, listView, false);
            holder.name = (TextView) layout.findViewById(R.id.name);
            holder.discountText=(TextView) layout.findViewById(R.id.discount_text);
            holder.discountPrice=(TextView) layout.findViewById(R.id.discount_price);
            holder.originalPrice=(TextView) layout.findViewById(R.id.original_price);
            holder.leftCheck=(ImageView) layout.findViewById(R.id.check1);
            holder.rightCheck=(ImageView) layout.findViewById(R.id.check2);
            layout.setTag(holder);
            return layout;
        }

        /**
         * discount is a percentage of the original price: 85 gives the label 8.5折 (85/10) and, for
         * a price of 200, a discounted price of 170.00 (200 * 85/100). A discount of 0 shows 赠送
         * and a discounted price of 0.00. A null item leaves the row's views unchanged.
         */
        public void bindView(View view, int position) {
            
            ViewHolder holder = (ViewHolder)view.getTag();
            
            VIP vip=getShowingItem(position);
            if (vip!=null) {
            	holder.name.setText(vip.getName());
            	final int discount=vip.getDiscount();
				final double discountFloat=discount/100.0;
				final double discountNum=discount/10.0;
				if (discount==0) {
					holder.discountText.setText("赠送");
				} else {
					holder.discountText.setText(String.valueOf(discountNum)+"折");
				}
				holder.originalPrice.setText("￥"+String.format("%.2f", vip.getPrice()));
				holder.discountPrice.setText("￥"+String.format("%.2f", vip.getPrice()*(discountFloat)));
				// setFlags replaces every paint flag of that TextView with the strike-through flag
				// alone.
				holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// Rows here use a single check mark: the right one is removed and the left one is
				// pinned to the parent's right edge (-1 is RelativeLayout.TRUE) with a d_15px
				// margin.
				holder.rightCheck.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) holder.leftCheck.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				lp.rightMargin=context.getResources().getDimensionPixelSize(R.dimen.d_15px);
				resetSelection(holder,vip,position);
			}
        }
        
        /**
         * Every bound row shows the unselected check image; no per-item selection state is kept.
         */
        private void resetSelection(ViewHolder holder,VIP vip,int position) {
        	holder.leftCheck.setImageResource(R.drawable.rb_select_un);
		}
        
        /** 
         * 获取正在显示的一项数据的data类
         * @param position
         * @return
         */
        private VIP getShowingItem(int position) {
        	// Walks the full list, counting showing entries, until the count reaches position+1.
        	// E.g. with showing flags [true, false, true], position 1 passes over the hidden entry
        	// and returns the third. Returns null when position lies beyond the showing entries.
        	int j=0;
        	for (int i = 0; i < vips.size(); i++) {
        		VIP mVIP=vips.get(i);
        		if (mVIP.isShowing()) {
        			j++;
				}
        		if (j==position+1) {
        			return mVIP;
				}
			}
        	return null;
        }


		private class ViewHolder {
            public TextView name;
			public TextView discountText;
			public TextView discountPrice;
			public TextView originalPrice;
			public ImageView leftCheck;
			public ImageView rightCheck;

        }
        
        /** 
         * 设置listview需要显示的items列表
         * @param vips
         */
        public void setItems(ArrayList<VIP> vips) {
        	this.vips=vips;
        }

		
        public ItemAdapter(Context context, ListView listView) {
        	this.inflater = LayoutInflater.from(context);
			this.listView = listView;
		}
        
		@Override
		public int getCount() {
			// A null list counts as empty, and hidden entries are not counted, matching the
			// mapping in getShowingItem.
			if (vips!=null) {
				int i=0;
	        	for (int j = 0; j < vips.size(); j++) {
	        		VIP mVIP=vips.get(j);
	        		if (mVIP.isShowing()) {
	        			i++;
					}
				}
				return i;
			}
			
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null for every position; row data is reached only through getShowingItem.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder, so only a null convertView is
            // inflated; every row is rebound.
            if (convertView == null) {
                convertView = newView(position);
            }
            bindView(convertView, position);
            return convertView;
        }
	}
	
	/**
	 * Both labels become INVISIBLE, which keeps their space in the layout.
	 */
	public void setThisAndNextVisible(boolean flag) {
		thisTime.setVisibility(View.INVISIBLE);
	    nextTime.setVisibility(View.INVISIBLE);
	}

}
