/*
 * Feeds an expandable list of history groups, each holding a title and a list of products, from a
 * private list that setData refills before refreshing the view. getGroupView shows each group's
 * title, and getChildView binds one product row: it logs an exposure, styles the price, picks
 * colors and badges, fits multi-stage prices into the free width, and attaches click listeners.
 * Those listeners keep a reference to the adapter and read its shared listener field when clicked.
 * The editMode and similarEnabled flags steer every child bind, and setEditMode takes effect only
 * when rows are bound again.
 */
package com.jd.lib.browserhistory.presenter.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.browserhistory.HistoryListActivity;
import com.jd.lib.browserhistory.R;
import com.jd.lib.browserhistory.core.entity.HistoryGroup;
import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.ArrayList;

public final class HistoryListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<HistoryGroup> groups = new ArrayList<HistoryGroup>();
	/**
	 * Package-private so the per-row click listeners can read it when a click arrives; while it is
	 * null, every click and long press is ignored.
	 */
	HistoryListActivity.OnHistoryItemListener listener;

	/**
	 * In edit mode rows show a checkbox and group headers show a blank view, while the cart icon
	 * and the similar link are hidden.
	 */
	private boolean editMode;
	private boolean similarEnabled;

	/**
	 * Each child bind appends an entry shaped "skuId-seconds_", for example "1001-1234_".
	 * getExposureLog hands out this same buffer, so the caller sees later appends.
	 */
	private StringBuffer exposureLog;
	/**
	 * Limits the log to 500 entries. It counts binds, not distinct products, so scrolling back to
	 * a row logs that product again.
	 */
	private int exposeCount;

	public HistoryListAdapter(Context context, HistoryListActivity.OnHistoryItemListener listener, boolean similarEnabled) {
		this.context = context;
		this.listener = listener;
		exposureLog = new StringBuffer();
		exposeCount = 0;
		this.similarEnabled = similarEnabled;
	}

	/**
	 * Copies the elements into the adapter's own list, so later adds or removes on the caller's
	 * list do not change the adapter; passing null just empties the list.
	 */
	public void setData(ArrayList<HistoryGroup> groups) {
		if(this.groups == null) {
			this.groups = new ArrayList<HistoryGroup>();
		}
		this.groups.clear();

		if(groups != null) {
			this.groups.addAll(groups);
		}
		notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public StringBuffer getExposureLog() {
		return exposureLog;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(groups != null) {
			return groups.get(groupPosition).items.get(childPosition);
		}
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = ImageUtil.inflate(context, R.layout.my_history_child, null);
		} else {
			// A recycled view whose tag is not a ChildHolder falls through, and the view lookups
			// below are done again on that view.
			holder = (convertView.getTag() instanceof ChildHolder) ? (ChildHolder) convertView.getTag() : null;
		}
		if (holder == null) {
			holder = new ChildHolder();
			holder.productImage = (ImageView) convertView.findViewById(R.id.product_item_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.product_item_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.product_item_jdPrice);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.product_checkbox);
			holder.noStockImage = (ImageView) convertView.findViewById(R.id.product_item_no_stock_img);
			holder.noOnShelfText = (TextView) convertView.findViewById(R.id.product_item_no_onshelf);
			holder.cartImage = (ImageView) convertView.findViewById(R.id.product_item_cart);
			holder.similarText = (TextView) convertView.findViewById(R.id.product_item_similar);
			holder.stageLayout = (LinearLayout) convertView.findViewById(R.id.product_stage_layout);
			holder.multistageLabel = (TextView) convertView.findViewById(R.id.product_multistage_label);
			holder.stageNumberText = (TextView) convertView.findViewById(R.id.product_stage_stagenumber);
			convertView.setTag(holder);

		}
		// Any exception raised while binding is swallowed, so the row is returned with whatever
		// was set before the failure.
		try {
			HistoryProduct product = groups.get(groupPosition).items.get(childPosition);
			if(product != null) {
				// The exposure is logged on every bind until 500 entries have been written; the
				// time is stored in whole seconds.
				boolean isExpose = exposeCount < 500;
				if(isExpose) {
					exposureLog.append(product.getSkuId()).append("-").append(System.currentTimeMillis()/1000).append("_");
					exposeCount ++;
				}

				JDImageUtils.displayImage(product.getSmallImageUrl(), holder.productImage);

				holder.nameText.setText((product.getDisplayName()));
				String priceFormat = product.getFormattedPrice() + " ";
				// A missing label becomes "". Because priceFormat is never empty, firstChar never
				// returns "", so the sized-span path is taken only when a label is set.
				if(TextUtils.isEmpty(product.priceLabel)) {
					product.priceLabel = "";
				}
				// The size is reset on every bind because a recycled view may still carry the 16sp
				// from an earlier row.
				holder.priceText.setTextSize(18.0f);
				if (!product.isOnShelf()) {
					holder.priceText.setTextSize(16.0f);
					holder.priceText.setText(context.getResources().getString(R.string.no_price) + " ");
				} else if (!TextUtils.equals(context.getResources().getString(R.string.no_price), product.getFormattedPrice())) {
					priceFormat += " ";
					// With label "$" and price "$12.50", priceFormat is "$12.50  ". The "$"
					// becomes 14sp, the point is at index 3 so ".50  " becomes 14sp, and "12"
					// keeps the 18sp base. Without a point, everything after the first character
					// becomes 16sp.
					if (TextUtils.equals(product.priceLabel, firstChar(priceFormat))) {
						SpannableString span = new SpannableString(priceFormat);
						span.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						int indexPoint = priceFormat.indexOf(".");
						if(indexPoint != -1) {
							span.setSpan(new AbsoluteSizeSpan(14, true), indexPoint, priceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							if(priceFormat.length() > 0) {
								span.setSpan(new AbsoluteSizeSpan(16, true), 1, priceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						holder.priceText.setText(span);
						FontsUtil.changeTextFont(holder.priceText, 4099);
					} else {
						holder.priceText.setText(priceFormat);
					}
				} else {
					holder.priceText.setTextSize(16.0f);
					holder.priceText.setText(priceFormat);
				}


				// Off-shelf products keep this default pair. On-shelf products get a separate
				// title and price color when available, and one shared color for both when out of
				// stock.
				int clrTitle = context.getResources().getColor(R.color.c_B6B6B6);
				int clrPrice = context.getResources().getColor(R.color.c_B6B6B6);
				if (product.isAvailable() && product.isOnShelf()) {
					clrTitle = context.getResources().getColor(R.color.c_232326);
					clrPrice = context.getResources().getColor(R.color.c_F23030);
				} else if (!product.isAvailable() && product.isOnShelf()) {
					clrPrice = context.getResources().getColor(R.color.c_6F6F6F);
					clrTitle = clrPrice;
				}
				holder.nameText.setTextColor(clrTitle);
				holder.priceText.setTextColor(clrPrice);

				if(similarEnabled && !editMode) {
					holder.similarText.setVisibility(View.VISIBLE);
				} else {
					holder.similarText.setVisibility(View.GONE);
				}

				// Only one status indicator is shown, in this order of priority: the cart icon
				// flag wins over off-shelf, and off-shelf wins over out of stock.
				if (product.isShowCartIcon()) {
					holder.noStockImage.setVisibility(View.GONE);
					holder.noOnShelfText.setVisibility(View.GONE);
					if(editMode) {
						holder.cartImage.setVisibility(View.GONE);
					} else {
						holder.cartImage.setVisibility(View.VISIBLE);
					}
				} else if (!product.isOnShelf()) {
					holder.noStockImage.setVisibility(View.GONE);
					holder.noOnShelfText.setVisibility(View.VISIBLE);
					holder.cartImage.setVisibility(View.GONE);
				} else if (!product.isAvailable()) {
					holder.noStockImage.setVisibility(View.VISIBLE);
					holder.noOnShelfText.setVisibility(View.GONE);
					holder.cartImage.setVisibility(View.GONE);
				} else {
					holder.noStockImage.setVisibility(View.GONE);
					holder.noOnShelfText.setVisibility(View.GONE);
					holder.cartImage.setVisibility(View.GONE);
				}

				//价格的右侧锚点：
				//(相似开关→编辑→购物车图标)
				if(similarEnabled && !editMode) {
					// The price is laid out to the left of the similar link when that link is
					// shown, otherwise to the left of the cart icon when it is shown.
					applyAnchor(holder.priceText, holder.similarText);
				} else if (product.isShowCartIcon() && !editMode) {
					applyAnchor(holder.priceText, holder.cartImage);
				} else {
					applyAnchor(holder.priceText, null);
				}

				// The checkbox state is set on every bind, so a recycled row never keeps the
				// previous product's check.
				if (editMode) {
					holder.checkBox.setVisibility(View.VISIBLE);
					if (product.isSelected()) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}

				//处理多阶价
				if (product.getUseByStage() == null || !product.isOnShelf()) {
					holder.multistageLabel.setVisibility(View.GONE);
					holder.stageNumberText.setVisibility(View.GONE);
					holder.stageLayout.setVisibility(View.GONE);
				} else {
					holder.similarText.setVisibility(View.GONE);
					holder.cartImage.setVisibility(View.GONE);
					String finalStr = product.getFormattedStageAmount();
					if (!TextUtils.equals(context.getResources().getString(R.string.no_price), finalStr)) {
						holder.stageLayout.setVisibility(View.VISIBLE);
						String priceLabel = product.priceLabel;
						TextView view = holder.priceText;
						try {
							// With label "$" and stage amount "$9.90/abc", the "$" becomes 14sp,
							// ".90" (point at index 2 up to the slash at index 5) becomes 14sp,
							// "/" becomes 12sp and "abc" becomes 11sp. Without both a point and a
							// slash, only the label is resized.
							SpannableString span = new SpannableString(finalStr);
							if (TextUtils.equals(priceLabel, firstChar(finalStr))) {
								span.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							int indexPoint = finalStr.indexOf(".");
							int indexSlash = finalStr.indexOf("/");
							if(indexPoint != -1 && indexSlash != -1) {
								span.setSpan(new AbsoluteSizeSpan(14, true), indexPoint, indexSlash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								if(indexSlash + "/".length() <= finalStr.length()) {
									span.setSpan(new AbsoluteSizeSpan(12, true), indexSlash, indexSlash + "/".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								if(finalStr.length() > indexSlash + "/".length()) {
									span.setSpan(new AbsoluteSizeSpan(11, true), indexSlash + "/".length(), finalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							view.setText(span);
							FontsUtil.changeTextFont(view, 4099);
						} catch (Exception e) {
							view.setTextSize(16.0f);
							view.setText("暂无报价");
							view.setTextColor(context.getResources().getColor(R.color.c_B6B6B6));
						}
						// Only products in stock show the lowest-price label and the stage number;
						// out-of-stock products hide both.
						if (product.isAvailable()) {
							if (!TextUtils.isEmpty(product.getLowestPrice())) {
								holder.multistageLabel.setVisibility(View.VISIBLE);
								holder.multistageLabel.setText(product.getLowestPrice());
							} else {
								holder.multistageLabel.setVisibility(View.GONE);
							}
							//阶梯价描述，没有描述的话不展示，也不需要背景，但和阶梯价icon同时判断
							if (!TextUtils.isEmpty(product.getStages()) && !TextUtils.isEmpty(product.getStagesBackgroundId())) {
								holder.stageNumberText.setVisibility(View.VISIBLE);
								holder.stageNumberText.setText(product.getStages());
								TextView stageView = holder.stageNumberText;
								String backgroundId = product.getStagesBackgroundId();
								if (stageView != null && !TextUtils.isEmpty(backgroundId)) {
									Drawable drawable = UnIconConfigHelper.getDrawable(backgroundId);
									if (drawable != null) {
										stageView.setBackgroundDrawable(drawable);
										stageView.setPadding(DPIUtil.dip2px(5.0f), 0, DPIUtil.dip2px(2.0f), 0);
									}
								}
							} else {
								holder.stageNumberText.setVisibility(View.GONE);
							}
							// Space for the price is the screen width minus what is on the right
							// (checkbox width and margins, in edit mode) and what is on the left
							// (a fixed 159dp plus the multistage label and its left margin), minus
							// a 10dp margin. Example at 3x density: 1080 − 0 − 477 − 30 = 573px.
							int widthScreen = DPIUtil.getWidth();
							// A screen width of 0 skips all fitting, leaving visibility exactly as
							// set above.
							if(null != holder && widthScreen != 0) {
								int right = 0;
								if(holder.checkBox.getVisibility() == View.VISIBLE) {
									holder.checkBox.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									right += holder.checkBox.getMeasuredWidth();
									right += getLeftMargin(holder.checkBox);
									ViewGroup.LayoutParams lp = holder.checkBox.getLayoutParams();
									if(lp instanceof ViewGroup.MarginLayoutParams) {
										right += ((ViewGroup.MarginLayoutParams)lp).rightMargin;
									}
								}

								int left = DPIUtil.dip2px(159.0f);

								if(holder.multistageLabel.getVisibility() == View.VISIBLE) {
									holder.multistageLabel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									left += holder.multistageLabel.getMeasuredWidth();
									left += getLeftMargin(holder.multistageLabel);
								}

								holder.priceText.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								int priceWidth = holder.priceText.getMeasuredWidth();
								if(holder.stageNumberText.getVisibility() == View.VISIBLE) {
									int safe = DPIUtil.dip2px(10.0f);
									int maxPriceWidth = widthScreen - right - left - safe;
									// A price that measures 600px against 573px of space hides the
									// stage number and clamps the price to 573px. A price of 400px
									// leaves 173px, so a stage number that needs 200px including
									// its margin is hidden.
									if(maxPriceWidth < priceWidth) {
										holder.stageNumberText.setVisibility(View.GONE);
										ViewGroup.LayoutParams lp_parent = holder.priceText.getLayoutParams();
										// The price is clamped to the available width and the
										// stage number is dropped. applyAnchor restores
										// wrap content on the next bind.
										lp_parent.width = maxPriceWidth;
										holder.priceText.setLayoutParams(lp_parent);
									} else {
										holder.stageNumberText.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
										int stageNumberWidth = holder.stageNumberText.getMeasuredWidth();
										stageNumberWidth += getLeftMargin(holder.stageNumberText);
										if(maxPriceWidth - priceWidth < stageNumberWidth) {
											holder.stageNumberText.setVisibility(View.GONE);
										} else {
											holder.stageNumberText.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						} else {
							holder.multistageLabel.setVisibility(View.GONE);
							holder.stageNumberText.setVisibility(View.GONE);
						}
					} else {
						// A stage amount equal to the no-price string shows that string in grey in
						// place of the price.
						holder.multistageLabel.setVisibility(View.GONE);
						holder.stageNumberText.setVisibility(View.GONE);
						holder.priceText.setText(context.getResources().getString(R.string.no_price));
						holder.priceText.setTextColor(context.getResources().getColor(R.color.c_B6B6B6));
					}
				}

				// New listeners are created on every bind, so the positions they carry always
				// match the row as it is currently bound.
				convertView.setOnLongClickListener(new ItemLongClickListener(this, groupPosition, childPosition));
				convertView.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));

				// The cart icon carries the product image view as a tag, so the cart callback,
				// which gets the clicked view, can reach that image.
				holder.cartImage.setTag(R.id.history_product_img, holder.productImage);

				holder.cartImage.setOnClickListener(new CartClickListener(this, groupPosition, childPosition));

				holder.similarText.setOnClickListener(new SimilarClickListener(this, groupPosition, childPosition));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Returns "" for null or empty input, and otherwise the first UTF-16 char as a string.
	 */
	private static String firstChar(String str) {
		String tmpStr = "";
		if (!TextUtils.isEmpty(str)) {
			try {
				tmpStr = str.length() > 0 ? str.substring(0, 1) : "";
			} catch (Exception e) {
			}
		}
		return tmpStr;
	}

	/**
	 * RelativeLayout中, 将目标视图放到锚点视图左侧(有锚点时);
	 * 目标视图宽度恢复为包裹内容
	 */
	private static void applyAnchor(View target, View anchor) {
		// Only adds a LEFT_OF rule and never clears one, so a null anchor leaves any rule from an
		// earlier bind in place; the width reset undoes the clamp made during stage fitting.
		// Layout params that are not RelativeLayout params are left alone.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		if(lp != null
				&& lp instanceof RelativeLayout.LayoutParams) {
			if(anchor != null) {
				((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.LEFT_OF, anchor.getId());
			}
			((RelativeLayout.LayoutParams) lp).width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * Returns 0 when the view's layout params carry no margins.
	 */
	private static int getLeftMargin(View view) {
		int result = 0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
			result = mlp.leftMargin;
		}
		return result;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groups != null) {
			return groups.get(groupPosition).items.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	/**
	 * Returns null only when the list is null; a position out of range throws.
	 */
	public HistoryGroup getGroupItem(int groupPosition) {
		return groups != null ? groups.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
	                         ViewGroup parent) {
		// A holder is built only for a freshly inflated view. A recycled view without a
		// GroupHolder tag still gets its padding but no title.
		GroupHolder holder = null;
		Object obj = null;
		if (convertView == null) {
			convertView = ImageUtil.inflate(context, R.layout.my_history_parent, null);
			holder = new GroupHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.history_time);
			holder.blankView = convertView.findViewById(R.id.history_blank_view);
			convertView.setTag(holder);
		} else {
			obj = convertView.getTag();
			if (obj instanceof GroupHolder)
				holder = (GroupHolder) obj;
		}
		HistoryGroup group = groups.get(groupPosition);
		// The first group gets no top padding, and every later group gets the dimension value,
		// which separates it from the group above.
		if(groupPosition == 0) {
			convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), convertView.getPaddingBottom());
		} else {
			int topPadding = context.getResources().getDimensionPixelSize(R.dimen.browser_history_parent_top_padding);
			convertView.setPadding(convertView.getPaddingLeft(), topPadding, convertView.getPaddingRight(), convertView.getPaddingBottom());
		}

		if(holder != null && group != null){
			holder.timeText.setText(group.title);
		}

		if(holder != null) {
			if(editMode) {
				holder.blankView.setVisibility(View.VISIBLE);
			} else {
				holder.blankView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only stores the flag; nothing is refreshed until the list binds its rows again.
	 */
	public void setEditMode(boolean isEditMode) {
		editMode = isEditMode;
	}

	/**
	 * Caches the row's view lookups so a recycled row skips findViewById.
	 */
	static final class ChildHolder {
		ImageView productImage;
		TextView nameText;
		TextView priceText;
		CheckBox checkBox;

		/*
		 * 缺货标识
		 */
		ImageView noStockImage;

		/*
		 * 商品已下架
		 */
		TextView noOnShelfText;

		/*
		 * 加购入口
		 */
		ImageView cartImage;

		/*
		 * 相似入口
		 */
		TextView similarText;

		/**
		 * 多阶价
		 */
		LinearLayout stageLayout;
		TextView multistageLabel;
		TextView stageNumberText;
	}

	static final class GroupHolder {
		TextView timeText;
		View blankView;
	}
}
