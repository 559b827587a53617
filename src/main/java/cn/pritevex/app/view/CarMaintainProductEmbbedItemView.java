/*
 * Shows one maintenance group as a collapsible embedded list: a title, and rows that each carry a
 * name, a discount label, a discounted price, a struck original price and one or two check icons.
 * setData reads the group from the first item to choose the title and detail text, sets
 * singleSelect, hands two parallel item lists to the inner ItemAdapter, fixes the ListView height
 * to fit every row, and collapses the list when nothing in it is chosen. Tapping a row's check
 * flips that item's selected flag, reports it through ISelectedCallback and sets the shared
 * expanded field that toggleList reads.
 */
package cn.pritevex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductTips2Activity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse.Project;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 保养产品嵌入列表
 */
public class CarMaintainProductEmbbedItemView extends LinearLayout {

    /**
     * Builds one row per entry of selectedItems; in two-column mode it reads selectableItems at
     * the same index, so that list must be non-null and at least as long.
     */
    class ItemAdapter extends BaseAdapter {

        /**
         * Caches the row's child views; createItemView stores it as the row tag and bindItemView
         * reads it back, so rows are never searched twice.
         */
        class ViewHolder {
			public TextView nameView;
			public TextView discountTextView;
			public TextView discountPriceView;
			public TextView originalPriceView;
			public ImageView firstCheck;
			public ImageView secondCheck;

			private ViewHolder() {
			}
		}

		private LayoutInflater inflater;

        private ListView listView = null;
        /**
         * First-column items, set by setItems from setData's originals; its size is the row count
         * and an entry may be null.
         */
        ArrayList<Project.Item> selectedItems;
        /**
         * Second-column items, from setData's selecteds; read in bindItemView only when
         * singleSelect is false, and by the name tap when singleSelect is true and focus is 1.
         */
        ArrayList<Project.Item> selectableItems;
        private ArrayList<Object> extraData;

        public ItemAdapter(Context context, ListView listView) {
            this.inflater = LayoutInflater.from(context);
            this.listView = listView;
            this.extraData = new ArrayList<Object>();
        }

        private void onDataChanged() {

        }

        /**
         * Listeners are cleared first because a recycled row keeps the listeners of the item it
         * showed before; without this, tapping a row could flip another row's item. Option 1 gets
         * the required icon, option 4 the plain icon, and options 2 and 3 become tappable with an
         * icon drawn from isSelected. Any other option leaves the icon as the recycled row had it.
         */
        private void bindCheckStates(final ViewHolder holder, final Project.Item mainItem,
				final Project.Item lowItem, final int position) {
			holder.firstCheck.setOnClickListener(null);
			holder.discountTextView.setOnClickListener(null);
			holder.secondCheck.setOnClickListener(null);

			if (mainItem != null) {
				final int mainItemOption = mainItem.getOption();

				if (mainItemOption == 1) {
					// 必选项
					holder.firstCheck.setImageResource(R.drawable.rb_select_un);
				} else if (mainItemOption == 4) {
					holder.firstCheck.setImageResource(R.drawable.rb_un);
				}

				// Both the check icon and the discount text flip the same first-column item, and
				// the callback gets main true.
				if (mainItemOption == 2 || mainItemOption == 3) {
					holder.firstCheck.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean selected = mainItem.isSelected();
							if (selected) {
								holder.firstCheck.setImageResource(R.drawable.main_product_unselect_icon);
							} else {
								holder.firstCheck.setImageResource(R.drawable.main_product_select_icon);
								// Choosing an item marks the section as open, so the next
								// toggleList call collapses it rather than opening it twice.
								expanded = true;
							}
							mainItem.setSelected(!selected);
							if (callback != null) {
								callback.onItemSelected(mainItem, true);
							}

							onItemChanged();
						}

					});
					holder.discountTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean selected = mainItem.isSelected();
							if (selected) {
								holder.firstCheck.setImageResource(R.drawable.main_product_unselect_icon);
							} else {
								holder.firstCheck.setImageResource(R.drawable.main_product_select_icon);
								expanded = true;
							}
							mainItem.setSelected(!selected);
							if (callback != null) {
								callback.onItemSelected(mainItem, true);
							}

							onItemChanged();
						}

					});
					// Sets the starting icon from the item's current state; a selected item also
					// marks the section open.
					if (mainItem.isSelected()) {
						holder.firstCheck.setImageResource(R.drawable.main_product_select_icon);
						expanded = true;
					} else {
						holder.firstCheck.setImageResource(R.drawable.main_product_unselect_icon);
					}
				}

			} else {
				holder.firstCheck.setImageResource(R.drawable.rb_un);
			}

			if (lowItem != null) {
				int lowItemOption = lowItem.getOption();
				if (lowItemOption == 1) {
					// 必选项
					holder.secondCheck.setImageResource(R.drawable.rb_select_un);
				} else if (lowItemOption == 4) {
					holder.secondCheck.setImageResource(R.drawable.rb_un);
				}
				// In single-select mode the second column is hidden, so its item gets no listener
				// and keeps whatever icon the option branch above drew.
				if (!singleSelect && (lowItemOption == 2 || lowItemOption == 3)) {
					holder.secondCheck.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean selected = lowItem.isSelected();
							if (selected) {
								holder.secondCheck.setImageResource(R.drawable.main_product_unselect_icon);
							} else {
								holder.secondCheck.setImageResource(R.drawable.main_product_select_icon);
								expanded = true;
							}
							lowItem.setSelected(!selected);
							if (callback != null) {
								callback.onItemSelected(lowItem, false);
							}
							onItemChanged();
						}

					});

					if (lowItem.isSelected()) {
						holder.secondCheck.setImageResource(R.drawable.main_product_select_icon);
						expanded = true;
					} else {
						holder.secondCheck.setImageResource(R.drawable.main_product_unselect_icon);
					}
				}
			} else {
				holder.secondCheck.setImageResource(R.drawable.rb_un);
			}
		}

        public View createItemView(int position) {
			ViewHolder holder = new ViewHolder();
            // Inflating against listView with attachToRoot false gives the row layout params for a
            // list child while leaving it to the ListView to add.
            View view = inflater.inflate(R.layout.car_maintain_product_subitem_2time, listView, false);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.discountTextView = (TextView) view.findViewById(R.id.discount_text);
            holder.discountPriceView = (TextView) view.findViewById(R.id.discount_price);
            holder.originalPriceView = (TextView) view.findViewById(R.id.original_price);
            holder.firstCheck = (ImageView) view.findViewById(R.id.check1);
            holder.secondCheck = (ImageView) view.findViewById(R.id.check2);
			view.setTag(holder);
			return view;
        }

        @SuppressLint("NewApi")
		public void bindItemView(View view, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();

			Project.Item mainItem;
			Project.Item lowItem;
			if (!singleSelect) {
				mainItem = selectedItems.get(position);
				lowItem = selectableItems.get(position);
			} else {
				mainItem = selectedItems.get(position);
				lowItem = null;
			}

			Project.Item item;
			if (mainItem == null)
				item = lowItem;
			else
				item = mainItem;

			if (item != null) {
				holder.nameView.setText(item.getName());
				// The discount is a percentage: single mode uses discount1 and two-column mode
				// discount2. For example 80 gives first 0.8, the label "8.0折", and a price of
				// 150.00 shown as 120.00.
				double first = singleSelect ? item.getDiscount1() : item.getDiscount2();
				first /= 100;
				holder.discountTextView.setText(String.valueOf(10 * first) + "折");

				holder.originalPriceView.setText("￥"
						+ String.format("%.2f", item.getPrice()));
				// BigDecimal with half-up rounding to two places, so the shown discounted price is
				// rounded once instead of carrying a raw double product.
				BigDecimal priceDecimal = BigDecimal.valueOf(item.getPrice()).multiply(BigDecimal.valueOf(first));
				double price = priceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.discountPriceView.setText("￥" + String.format("%.2f", price));
				holder.originalPriceView.getPaint().setFlags(16);

                // With one column the second check is hidden and the first sits d_15px from the
                // right edge; with two, the first check moves d_105px in to leave room for the
                // second.
                if (singleSelect) {
                    holder.secondCheck.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.firstCheck.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    lp.rightMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.d_15px);
                } else {
                    holder.secondCheck.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.firstCheck.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    lp.rightMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.d_105px);
                }
                bindCheckStates(holder, mainItem, lowItem, position);

				// The row position is stored on the name view and read back when tapped, which the
				// listener below relies on.
				holder.nameView.setTag(Integer.valueOf(position));

				holder.nameView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CarMaintainMainProductTips2Activity.class);
						intent.putExtra("title", "子项目说明：");
						int position = ((Integer)v.getTag()).intValue();
						// The description comes from the first-column list, except in single mode
						// with focus 1, where the second list is used; a null or blank description
						// starts no activity.
						Project.Item tmp = selectedItems.get(position);
						if(singleSelect) {
							if(focus == 1) {
								tmp = selectableItems.get(position);
							}
						}
						
						if (tmp != null) {
							if (tmp.getDesc() == null || tmp.getDesc().trim().equals("")) {
							} else {
								intent.putExtra("content", tmp.getDesc());
								context.startActivity(intent);
							}
						}
					}

				});
			}
        }

        public void setExtraData(ArrayList<Object> data) {
            this.extraData = data;
        }

        /**
         * Only stores the lists; setData then calls setAdapter, which makes the ListView build its
         * rows again.
         */
        public void setItems(ArrayList<Project.Item> selectedItems, ArrayList<Project.Item> selectableItems) {
            this.selectedItems = selectedItems;
            this.selectableItems = selectableItems;

            onDataChanged();
        }

        @Override
        public int getCount() {
            // With no items set, the list shows zero rows.
            return selectedItems != null ? selectedItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as is, so bindItemView and bindCheckStates must
            // reset every field that differs between rows.
            View view = convertView;
            if (view == null) {
                view = createItemView(position);
            }
            bindItemView(view, position);
            return view;
        }

    }

    private ListView listView;
    private CarMaintainProductEmbbedItemView.ItemAdapter adapter;

	Context context;
	private ImageButton toggleButton;

	private TextView titleView;


	private RelativeLayout totalPriceLayout;
	private boolean header = false;
	private TextView thisTimeView;
	private TextView nextTimeView;
	/**
	 * Set by setFocus; read only by the name tap in single mode, where 1 selects the second list
	 * for the description.
	 */
	int focus;
	private ImageView imageView;
	private LinearLayout parentLayout;
	/**
	 * Read from the first item in setData; it indexes titles and details, and 0 keeps the list
	 * always open.
	 */
	int group;
	/**
	 * True while the list is shown. It is shared with the adapter's bindings and hasSelectedItem,
	 * which only ever set it true, and it is flipped by toggleList.
	 */
	boolean expanded = false;
	ISelectedCallback callback;
	boolean singleSelect = false;

	private final String[] titles =  { "基础保养", "固定周期配件更换", "磨损件更换", "深度保养" };

	/**
	 * Rows line up with titles by group index; each holds the title and the content passed to the
	 * tips activity.
	 */
	final String[][] details = {
			{ "基础保养：", "常规保养项目，其中机油机滤为必做。" },
			{ "固定周期配件更换服务：", "根据周期进行更换"},
			{ "磨损件更换服务：", "该类项目需要到期进行检查，视耗损程度决定是否需要更换。"},
			{ "深度保养服务：", "根据实际情况决定是否需要"},
		};

	int pendingIndex = 0;

    public CarMaintainProductEmbbedItemView(Context context) {
        super(context);
		this.context = context;
		inflate(context, R.layout.car_maintain_product_embbed_view, this);
		findViews();
    }

    /**
     * Inflates nothing and finds no views here; the child views are looked up in onFinishInflate
     * when this view comes from XML.
     */
    public CarMaintainProductEmbbedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
    }

    public CarMaintainProductEmbbedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.context = context;
		findViews();
    }

	public CarMaintainProductEmbbedItemView(Context context, LinearLayout parent) {
		super(context);
		this.context = context;
		this.parentLayout = parent;
		inflate(context, R.layout.car_maintain_product_embbed_view, this);
		findViews();
	}

	/**
	 * Group 0 answers true without looking at the lists. Otherwise it scans the rows in order and
	 * stops at the first item in either column that has option 1, or option 2 or 3 and is
	 * selected, also marking the section open. In single mode only the first column is checked,
	 * and an empty list gives false.
	 */
	private boolean hasSelectedItem(ArrayList<Project.Item> originals, ArrayList<Project.Item> selecteds, boolean single) {
		boolean hasSelected = false;
		if(group == 0) {
			return true;
		} else {
			int count = originals.size();
			for(int i = 0; i < count; i++) {
				Project.Item originalItem;
				Project.Item selectedItem;

				if (!single) {
					originalItem = originals.get(i);
					selectedItem = selecteds.get(i);
				} else {
					originalItem = originals.get(i);
					selectedItem = null;
				}

				if (originalItem != null) {
					int mainItemOption = originalItem.getOption();
					if (mainItemOption == 1) {
						hasSelected = true;
						expanded = true;
						break;
					} else if (mainItemOption == 2 || mainItemOption == 3) {
						boolean selected = originalItem.isSelected();
						if (selected) {
							hasSelected = true;
							expanded = true;
							break;
						}
					}
				}

				if (selectedItem != null) {
					int lowItemOption = selectedItem.getOption();
					if (lowItemOption == 1) {
						hasSelected = true;
						expanded = true;
						break;
					} else if (lowItemOption == 2 || lowItemOption == 3) {
						boolean selected = selectedItem.isSelected();
						if (selected) {
							hasSelected = true;
							expanded = true;
							break;
						}
					}
				}
			}
		}
		return hasSelected;
	}

	/**
	 * If the list is open it is hidden and the down icon shown, and the reverse if closed; the
	 * flag is flipped after use, so it always describes the state just set.
	 */
	final void toggleList() {
		toggleButton.setBackgroundResource(expanded ? R.drawable.car_maintain_product_embbed_view_down_btn
                : R.drawable.car_maintain_product_embbed_view_up_btn);
		listView.setVisibility(expanded ? View.GONE : View.VISIBLE);
		expanded = !expanded;
	}

	final void onItemChanged() {


	}

	@Override
	protected void onFinishInflate() {
		findViews();
	}

	/**
	 * Sets no items, so rows come from whatever lists the adapter already holds; with none,
	 * getCount is 0 and the list height becomes 0.
	 */
	public void setData(Object data, boolean single) {
		if (adapter == null) {
			adapter = new CarMaintainProductEmbbedItemView.ItemAdapter(context, listView);
		}

		ArrayList<Object> extraData = new ArrayList<Object>();
		extraData.add("1");
		extraData.add("2");
		adapter.setExtraData(extraData);

		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);

		setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * The order matters: the header is set up from the first item, singleSelect is stored before
	 * the adapter gets its items and is measured (binding reads it), and the collapse check runs
	 * last. For example, group 2 shows the title "磨损件更换", taps on feild toggle the list, and taps
	 * on the total price open the third details entry.
	 */
	public void setData(ArrayList<Project.Item> originals, ArrayList<Project.Item> selecteds, boolean single) {
		if(originals != null && selecteds != null && !originals.isEmpty() && !selecteds.isEmpty()) {
			Project.Item item;
			// A row may exist only in the second column, so the group falls back to the first
			// selecteds entry.
			if(originals.get(0) == null) {
				item = selecteds.get(0);
			} else {
				item = originals.get(0);
			}
			group = item.getGroup();
			// The range check guards both titles and details, which have the same length; outside
			// it no title or listeners are set.
			if(group >= 0 && group <= (titles.length - 1)) {
				titleView.setText(titles[group]);
				// Group 0 hides the toggle and adds no tap handler, so that section cannot
				// collapse, matching hasSelectedItem's true.
				if (group == 0) {
					toggleButton.setVisibility(View.GONE);
				}else {
					findViewById(R.id.feild).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toggleList();
						}
					});
				}

				totalPriceLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CarMaintainMainProductTips2Activity.class);
						intent.putExtra("title", details[group][0]);
						intent.putExtra("content", details[group][1]);
						context.startActivity(intent);
					}

				});
			}
		}

		setSingleSelect(single);

		if (adapter == null) {
			adapter = new CarMaintainProductEmbbedItemView.ItemAdapter(context, listView);
		}

		adapter.setItems(originals, selecteds);

		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);

		// The height is measured while the list is still visible, before it may be hidden below.
		setListViewHeightBasedOnChildren(listView);

		// 根据是否选中设置视图展开状态
		if (!hasSelectedItem(originals, selecteds, single)) {
			listView.setVisibility(View.GONE);
			toggleButton.setBackgroundResource(R.drawable.car_maintain_product_embbed_view_down_btn);
		}
	}

	public void setFocus(int focus) {
		this.focus = focus;
		if(adapter != null) {
			// Makes the rows bind again so that the name tap's source list follows the new focus.
			adapter.notifyDataSetChanged();
		}
	}

	public void setHeader(boolean header) {
		this.header = header;
		setThisAndNextVisible(header);
	}

	/**
	 * Measures only the first row, with unspecified size, and multiplies by the row count, so all
	 * rows are taken to be the same height. For example, 3 rows of 120px with a 2px divider give
	 * 360 + 2 × 2 = 364. Empty adapters get height 0, and no adapter leaves the height unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int itemCount = listAdapter .getCount();
			if (itemCount > 0) {
				View listItem = listAdapter.getView(0, null, listView);

				listItem.measure(0, 0);

				totalHeight = listItem.getMeasuredHeight() * itemCount;
			}
			int dividerHeight = listView.getDividerHeight();

			totalHeight = totalHeight + (dividerHeight * Math.max(listAdapter.getCount() - 1, 0));

			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = totalHeight;
			listView.setLayoutParams(lp);
		}
	}

	public void setNextTimeMaintainShowing(boolean showing) {
		// INVISIBLE keeps the label's space, so the layout does not shift.
		findViewById(R.id.next_time).setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
	}

	public void setSelectedCallback(ISelectedCallback callback) {
		this.callback = callback;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public void setThisAndNextVisible(boolean visible) {
		if(visible) {
			thisTimeView.setVisibility(View.VISIBLE);
			nextTimeView.setVisibility(View.VISIBLE);
		}else {
			thisTimeView.setVisibility(View.INVISIBLE);
			nextTimeView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up ids within this view's own hierarchy; it must run after the layout has been
	 * inflated, or the fields stay null.
	 */
	private void findViews() {

		totalPriceLayout  = (RelativeLayout)findViewById(R.id.total_price_layout);
		titleView = (TextView)findViewById(R.id.item_desc);
		thisTimeView = (TextView)findViewById(R.id.this_time);
		nextTimeView = (TextView)findViewById(R.id.next_time);

		imageView = (ImageView)findViewById(R.id.image);
		listView = (ListView)findViewById(R.id.list);
		toggleButton = (ImageButton) findViewById(R.id.toggle);
	}

	/**
	 * Called after an item's selected flag has been flipped; main is true for a first-column item
	 * and false for a second-column item.
	 */
	public interface ISelectedCallback {

		void onItemSelected(Project.Item item, boolean main);

	}


}
