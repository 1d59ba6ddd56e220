/*
 * Lays out a RecyclerView with a state page at position 0. When the user is logged in and
 * recommendations exist, it adds a header at 1, the recommended items after it, and a footer last.
 * Creating and binding the header, footer and items is handed to RecommendUtil, and this adapter
 * only maps positions to view types and item indexes.
 */
package com.jd.lib.browserhistory.presenter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.R;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.recommend.forlist.RecommendUtil;
import com.weltetia.common.recommend.forlist.RecommendViewHolder;
import com.weltetia.jdsdk.utils.DPIUtil;

public final class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private BaseActivity activity;
	private RecommendUtil recommendUtil;
	private View customView;

	public RecommendAdapter(BaseActivity baseActivity, RecommendUtil recommendUtil) {
		this.activity = baseActivity;
		this.recommendUtil = recommendUtil;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 1://自定义布局
				// A view set through setCustomView is used in place of the default state layout;
				// either way it is forced to full width and 300dp high.
				View result = customView;
				if (result == null) {
					result = LayoutInflater.from(activity).inflate(R.layout.jd_common_state_page_07, parent, false);
				}
				result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(300.0f)));
				viewHolder = new StateHolder(result);
				break;
			case 2://推荐顶部视图
				viewHolder = recommendUtil.onCreateRecommedHeaderViewHolder(parent);
				break;
			case 3://推荐底部视图
				viewHolder = recommendUtil.onCreateRecommedFooterViewHolder(parent);
				break;
			case 0://占位视图
				viewHolder = new FrameHolder(new FrameLayout(activity));
				break;
			default://推荐商品
				if (recommendUtil.isRecommendItemType(viewType, 11) && LoginUserBase.hasLogin()) {
					viewHolder = recommendUtil.onCreateRecommedViewHolder(activity, viewType, 11);
				}
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final int viewType = getItemViewType(position);
		switch (viewType) {
			case 1://自定义视图
			case 0://占位视图
			case 2://推荐顶部视图
			case 3://推荐底部视图
				break;
			default://推荐商品
				if (recommendUtil.isRecommendItemType(viewType, 11) && holder instanceof RecommendViewHolder) {
					// Items start after the state page and header, so position 2 maps to
					// recommendation index 0.
					recommendUtil.onBindRecommendViewHolder(holder, Math.max(0, position - 1 - 1), activity);
				}
				break;
		}
	}

	@Override
	public int getItemCount() {
		// Without login or recommendations only the state page is shown. With 10 recommendations
		// there are 13 rows: 0 state, 1 header, 2–11 items, 12 footer.
		int size = 1;
		if (LoginUserBase.hasLogin() && recommendUtil.isHasRecommend()) {
			if (recommendUtil.isHasRecommend()) {
				size = recommendUtil.getRecommendItemCount() + 2 + 1;
			}
		}
		return size;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 1;
		}
		if (position == Math.max(0, 1)) {
			return 2;
		}
		if (position == getItemCount() - 1) {
			return 3;
		}
		if (position >= 0 && Math.max(0, 1) < recommendUtil.getRecommendItemCount()) {
			return recommendUtil.getRecommendItemType(Math.max(0, position - 1 - 1), 11);
		}
		return 0;
	}

	/**
	 * 自定义填充视图
	 */
	public void setCustomView(View resultView) {
		// Read only in onCreateViewHolder, so it affects only state holders created after this
		// call.
		customView = resultView;
	}

	/**
	 * 占位视图
	 */
	final class FrameHolder extends RecyclerView.ViewHolder {
		public FrameHolder(View itemView) {
			super(itemView);
		}
	}

	//状态页视图
	final class StateHolder extends RecyclerView.ViewHolder {
		public StateHolder(View itemView) {
			super(itemView);
		}
	}
}
