/*
 * Fills a detail screen for a maintenance record that has been used, reading every value from the
 * CareItem held by the hosting CareDetailActivity. It shows the car brand and picture, the prices
 * with the old one struck through, the service date and odometer, the next service target, the
 * reservation code, and a list of discounted sub-items parsed from the item's detail JSON. All
 * lookups and bindings happen on the first onCreateView call only, and later calls hand back the
 * same cached rootView. A state of 3 shows the star row and score; any other state shows the
 * layout that leads to evaluation. Both buttons call back into the host activity, so the host must
 * be a CareDetailActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareDetailUnAssessmentFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Built once and returned on every later onCreateView call, so all the other view fields are
   * bound against this single hierarchy.
   */
  private View rootView;

  /**
   * Taken from the host activity on the first view creation and not reloaded afterwards, so later
   * changes to the activity's item are not shown here.
   */
  private CareItem careItem;

  private TextView brandName;

  private ImageView carImage;

  private TextView projectName;

  private TextView realPrice;

  private TextView price;

  private TextView maintainTime;

  private TextView maintainProject;

  private TextView maintainMileage;

  private TextView nextMaintainMileage;

  private TextView reserveCode;

  private TextView detailTitle;

  private TextView evaluateScore;

  private RelativeLayout evaluateLayout;

  private TextView nextLabel;

  private LinearLayout starLayout;

  /**
   * True when the item's state is 3; it decides whether the star/score layout or the evaluate
   * layout is visible.
   */
  private boolean evaluated;

  private ListView listView;


  private ItemAdapter itemAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (rootView == null) {
      rootView = inflater.inflate(R.layout.car_maintain_has_maintain, container, false);
      // The cast throws ClassCastException under any other host activity.
      CareDetailActivity activity = (CareDetailActivity) getActivity();
      careItem = activity.getCareItem();

      brandName = (TextView) rootView.findViewById(R.id.brand_name);
      carImage = (ImageView) rootView.findViewById(R.id.car_image);
      projectName = (TextView) rootView.findViewById(R.id.project_name);
      realPrice = (TextView) rootView.findViewById(R.id.real_price);
      price = (TextView) rootView.findViewById(R.id.price);
      // setFlags replaces the paint's whole flag set with strike-through rather than adding the
      // flag to it.
      price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

      maintainTime = (TextView) rootView.findViewById(R.id.maintain_time);
      maintainProject = (TextView) rootView.findViewById(R.id.maintain_project);
      maintainMileage = (TextView) rootView.findViewById(R.id.maintain_mileage);
      nextMaintainMileage = (TextView) rootView.findViewById(R.id.next_maintain_mileage);
      nextLabel = (TextView) rootView.findViewById(R.id.nextTextView);
      reserveCode = (TextView) rootView.findViewById(R.id.code);

      detailTitle = (TextView) rootView.findViewById(R.id.detail_title);
      starLayout = (LinearLayout) rootView.findViewById(R.id.star_layout);
      evaluateScore = (TextView) rootView.findViewById(R.id.evaluate_score);
      evaluateLayout = (RelativeLayout) rootView.findViewById(R.id.evaluate_layout);

      // Index 0 of the returned array is shown as the brand and index 1 is appended to the image
      // path; a null result blanks the brand and shows the default picture.
      String[] car = CAApplication.getInstance().getCarInfo(careItem.getCarId());
      if (car != null) {
        brandName.setText(car[0]);
        // The image view has not been laid out yet at this point, so getWidth and getHeight both
        // return 0 here.
        VolleyWrapper.loadJsonImage(
            PropertyHelper.getStaticHost() + "/customer/app/image/car/" + car[1],
            null, carImage, R.drawable.car_default, R.drawable.car_default,
            carImage.getWidth(), carImage.getHeight());
      } else {
        brandName.setText("");
        carImage.setImageResource(R.drawable.car_default);
      }
      projectName.setText(careItem.getName());
      realPrice.setText(String.valueOf(careItem.getNewPrice()));
      price.setText(String.valueOf(careItem.getOldPrice()));

      maintainTime.setText(careItem.getConsumeDate());
      maintainProject.setText(careItem.getName());

      // A missing odometer reading arrives as the literal string "null"
      String milageStr = careItem.getRealOdo();
      // milage stays 0 for a missing reading, so the next target becomes the period alone. Any
      // text other than "null" must parse as an integer, or Integer.valueOf throws
      // NumberFormatException; a null string throws on equals.
      Integer milage = 0;
      if (milageStr.equals("null")) {
        milageStr = "0";
      } else {
        milage = Integer.valueOf(milageStr);
      }
      maintainMileage.setText(milageStr + "公里");

      // A mileage of 0 means the plan has no distance interval. The next date is shown only if a
      // month interval exists, and when both are 0 the label and value keep their layout text.
      if (careItem.getMileage() == 0) {
        if (careItem.getMonth() != 0) {
          nextLabel.setText("下次保养时间：");
          nextMaintainMileage.setText(careItem.getNextDate());
        }
      } else {
        // Example: odometer "12000" with a period of 5000 gives "17000公里"; a "null" reading with
        // the same period gives "5000公里".
        nextMaintainMileage.setText(String.valueOf(milage + careItem.getMileagePeriod()) + "公里");
        nextLabel.setText("下次保养里程：");
      }
      reserveCode.setText(careItem.getReserveCode() + " - 已使用");

      // Each listener keeps a reference to this fragment and reaches the host activity through it
      // at click time.
      rootView.findViewById(R.id.maintain_button).setOnClickListener(new MaintainClickListener(this));
      rootView.findViewById(R.id.go_evaluate_t).setOnClickListener(new EvaluateClickListener(this));

      listView = (ListView) rootView.findViewById(R.id.list);
      // Starting from an empty array means a null detail, malformed JSON or a missing "items" key
      // all yield an empty list instead of a crash; only JSONException is caught.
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
      itemAdapter = new ItemAdapter(getActivity(), listView, items);
      listView.setAdapter(itemAdapter);
      Utils.setListViewHeightBasedOnChildren(listView);

      // Both branches restyle every ImageView child of the star row, filled or empty, then swap
      // which of the score and evaluate layouts is visible. bringToFront raises the visible one
      // above its siblings in the parent.
      evaluated = (careItem.getState() == 3);
      if (evaluated) {
        if (starLayout != null) {
          for (int i=0; i<starLayout.getChildCount(); i++) {
            View view = starLayout.getChildAt(i);
            if (view instanceof ImageView) {
              view.setBackgroundResource(R.drawable.star);
            }
          }
        }

        evaluateScore.setVisibility(View.VISIBLE);
        evaluateLayout.setVisibility(View.INVISIBLE);
        evaluateScore.bringToFront();
      } else {
        if (starLayout != null) {
          for (int i=0; i<starLayout.getChildCount(); i++) {
            View view = starLayout.getChildAt(i);
            if (view instanceof ImageView) {
              view.setBackgroundResource(R.drawable.empty_star);
            }
          }
        }

        evaluateScore.setVisibility(View.INVISIBLE);
        evaluateLayout.setVisibility(View.VISIBLE);
        evaluateLayout.bringToFront();
      }
    }

    return rootView;
  }

  /**
   * Called by MaintainClickListener; the cast throws if the host is not a CareDetailActivity.
   */
  final void requestMaintainSolution() {
    CareDetailActivity activity = (CareDetailActivity) getActivity();
    activity.requestMaintainSolution();
  }

  /**
   * Produces one row per element of the items JSON array. getItem returns null and getItemId
   * returns the position, so rows are addressed by index only.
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
      // A null array, which the three-argument constructor can pass in, yields no rows.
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
     * Inflates with the list as parent only for layout params, without attaching it. The row's
     * four text views are stored in a ViewHolder tag so that binding skips repeated lookups.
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
      // Relies on the tag set by createView; getView passes only views built by createView or
      // recycled by the list.
      ViewHolder holder = (ViewHolder) itemView.getTag();

      // A missing or mistyped field stops binding at that point; it is logged and the discount and
      // price texts are cleared. Example: discount 85 and price 200 show "8.5折", the price 200 and 85 * 200 /
      // 100 = 170.0. The product is taken in int before the float division.
      try {
        // An index past the array end throws JSONException, and an element that is not an object
        // throws ClassCastException; the broad catch handles both.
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
      // A recycled row keeps its ViewHolder, so only the binding is redone for it.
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
   * Static nested class with an explicit fragment field, so it holds no hidden outer reference
   * beyond the fragment passed in.
   */
  static class MaintainClickListener implements View.OnClickListener {
    final CareDetailUnAssessmentFragment fragment;

    MaintainClickListener(CareDetailUnAssessmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      this.fragment.requestMaintainSolution();
    }
  }

  /**
   * Opens the assessment screen through the host activity, looked up at click time.
   */
  static class EvaluateClickListener implements View.OnClickListener {
    final CareDetailUnAssessmentFragment fragment;

    EvaluateClickListener(CareDetailUnAssessmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      CareDetailActivity activity = (CareDetailActivity)this.fragment.getActivity();
      activity.openAssessmentActivity();
    }
  }

  /**
   * fragment must be assigned before a click, since onClick uses it to finish the host activity.
   */
  static class FinishClickListener implements View.OnClickListener {
    CareDetailUnAssessmentFragment fragment;

    @Override
    public void onClick(View v) {
      fragment.getActivity().finish();
    }
  }
}
