/*
 * Fills a detail screen for a maintenance package that has not yet been reserved, reading the
 * CareItem held by the hosting CareDetailActivity. It shows the car brand and picture, the package
 * name, the old price struck through beside the new one, and a list of discounted sub-items parsed
 * from the item's detail JSON. Setup runs only on the first onCreateView call, and later calls
 * return the cached rootView. adjustListViewHeight sizes the list from its adapter once the
 * adapter is set, and the maintain button sends the user to the host's reserve screen.
 */
package cn.pritevex.app.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.view.CustomButton;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareDetailUnReservedFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Cached across onCreateView calls; every other view field belongs to this hierarchy.
   */
  private View rootView;

  private CareItem careItem;

  private TextView brandName;

  private TextView detailTitle;

  private ImageView carImage;

  private TextView projectName;

  private TextView originalPrice;

  private TextView realPrice;

  private TextView introduction;

  private ListView listView;

  private TextView itemDetail;

  private ItemAdapter itemAdapter;

  private CustomButton maintainButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (rootView == null) {
      rootView = inflater.inflate(R.layout.car_maintain_detail, container, false);
      CareDetailActivity activity = (CareDetailActivity) getActivity();
      // The cast throws ClassCastException under any other host; the item is read only this once.
      careItem = activity.getCareItem();

      brandName = (TextView) rootView.findViewById(R.id.brand_name);
      carImage = (ImageView) rootView.findViewById(R.id.car_image);
      projectName = (TextView) rootView.findViewById(R.id.project_name);
      originalPrice = (TextView) rootView.findViewById(R.id.price);
      realPrice = (TextView) rootView.findViewById(R.id.real_price);
      introduction = (TextView) rootView.findViewById(R.id.p_introduction);
      itemDetail = (TextView) rootView.findViewById(R.id.item_detail);
      maintainButton = (CustomButton) rootView.findViewById(R.id.maintain_button);
      detailTitle = (TextView) rootView.findViewById(R.id.detail_title);
      listView = (ListView) rootView.findViewById(R.id.list);

      // Stays empty when the detail is null or fails to parse, including a missing "items" key, so
      // the adapter then shows no rows.
      JSONArray items = new JSONArray();

      if (careItem.getDetail() != null) {
        String detail = careItem.getDetail();
        try {
          JSONObject obj = new JSONObject(detail);
          items = obj.getJSONArray("items");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // A null result leaves the brand text and picture as the layout defines them. The image view
      // is not laid out yet, so the width and height passed here are 0.
      String[] car = CAApplication.getInstance().getCarInfo(careItem.getCarId());
      if (car != null) {
        brandName.setText(car[0]);
        VolleyWrapper.loadJsonImage(
            PropertyHelper.getStaticHost() + "/customer/app/image/car/" + car[1],
            null, carImage, R.drawable.car_default, R.drawable.car_default,
            carImage.getWidth(), carImage.getHeight());
      }
      itemAdapter = new ItemAdapter(getActivity(), listView, items);
      listView.setAdapter(itemAdapter);
      // Must follow setAdapter, because the height is computed from the adapter the list already
      // holds.
      adjustListViewHeight(listView);
      projectName.setText(careItem.getName());
      originalPrice.setText("\uffe5" + String.valueOf(careItem.getOldPrice()));
      realPrice.setText("\uffe5" + String.valueOf(careItem.getNewPrice()));
      originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

      rootView.findViewById(R.id.maintain_button).setOnClickListener(new ReserveClickListener(this));
    }
    return rootView;
  }

  // Sizes the list to show every row, assuming all rows are as tall as the first
  public void adjustListViewHeight(ListView listView) {

    // Without an adapter the list keeps its current height.
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null)
      return;

    int totalHeight = 0;
    int adapterCount = listAdapter.getCount();
    if (adapterCount > 0) {
      // A fresh row for position 0 is built and bound through getView. It is then measured with
      // both specs 0, meaning UNSPECIFIED, so it reports its natural height.
      View item = listAdapter.getView(0, null, listView);
      item.measure(0, 0);
      totalHeight = item.getMeasuredHeight() * adapterCount;
    }

    int dividerHeight = listView.getDividerHeight();
    // Example: 3 rows 60 px tall with 2 px dividers give 3 * 60 + 2 * 2 = 184 px; with no rows the
    // height becomes 0.
    totalHeight += dividerHeight * Math.max(listAdapter.getCount() - 1, 0);

    ViewGroup.LayoutParams layoutParams =  listView.getLayoutParams();
    layoutParams.height = totalHeight;
    listView.setLayoutParams(layoutParams);
  }

  /**
   * Row adapter over the items JSON array. getItem returns null and getItemId returns the
   * position, so callers work by index only, and a null array counts as no rows.
   */
  class ItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ListView listView = null;
    private JSONArray items;

    public ItemAdapter(Context context, ListView listView) {
      inflater = LayoutInflater.from(context);
      this.listView = listView;
      this.items = new JSONArray();
    }

    public ItemAdapter(Context context, ListView listView, JSONArray items) {
      this(context, listView);
      this.items = items;
    }

    @Override
    public int getCount() {
      return items != null ? items.length() : 0;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Inflated with the list as parent only for layout params. The four text views are cached in a
     * ViewHolder tag for reuse by bindView.
     */
    public View createView(int position) {
      ViewHolder holder = new ViewHolder();

      View itemView = inflater.inflate(R.layout.car_maintain_product_subitem_nocheck, listView, false);
      holder.subitemDesc = (TextView) itemView.findViewById(R.id.subitem_desc);
      holder.discountText = (TextView) itemView.findViewById(R.id.discount_text);
      holder.discountPrice = (TextView) itemView.findViewById(R.id.discount_price);
      holder.originalPrice = (TextView) itemView.findViewById(R.id.original_price);
      itemView.setTag(holder);
      return itemView;
    }

    public void bindView(View itemView, int position) {
      ViewHolder holder = (ViewHolder) itemView.getTag();

      // A missing or mistyped field stops binding there and clears the discount and price texts.
      // Example: discount 90 and price 100 show
      // "9.0折" and 90 * 100 / 100 = 90.0.
      try {
        // An index out of range throws JSONException and a non-object element throws
        // ClassCastException; both land in the catch.
        JSONObject item = (JSONObject) items.get(position);
        holder.subitemDesc.setText(item.getString("name"));
        int discount = item.getInt("discount");
        holder.discountText.setText(String.valueOf(discount / 10.0f) + "折");
        holder.originalPrice.setText("\uffe5" + String.valueOf(item.getInt("price")));
        holder.discountPrice.setText("\uffe5" + String.valueOf(item.getInt("discount") * item.getInt("price") / 100.0f));
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      } catch (Exception ex) {
        ex.printStackTrace();
        holder.discountText.setText("");
        holder.originalPrice.setText("");
        holder.discountPrice.setText("");
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Only new rows are inflated; recycled rows are just rebound.
      if (convertView == null) {
        convertView = createView(position);

      }
      bindView(convertView, position);
      return convertView;
    }

    private class ViewHolder {
      public TextView subitemDesc;

      public TextView discountText;

      public TextView originalPrice;

      public TextView discountPrice;
    }
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  /**
   * Static, holding the fragment explicitly; the host must be a CareDetailActivity when the button
   * is clicked.
   */
  static class ReserveClickListener implements View.OnClickListener {
    final CareDetailUnReservedFragment fragment;

    ReserveClickListener(CareDetailUnReservedFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      CareDetailActivity activity = (CareDetailActivity)this.fragment.getActivity();
      activity.openReserveActivity();
    }
  }

  /**
   * onClick finishes the host activity through fragment, so that field must be assigned before a
   * click.
   */
  static class FinishClickListener implements View.OnClickListener {
  	CareDetailUnReservedFragment fragment;

  	@Override
  	public void onClick(View v) {
  		fragment.getActivity().finish();
  	}
  }
}
