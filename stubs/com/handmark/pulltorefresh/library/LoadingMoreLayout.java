/*
 * Stand-in for the load-more footer that the pull-to-refresh library lacks: one line of text for
 * its state (loading, failed, end) and nothing while idle. Only the failed state takes a tap: the
 * list sets the click listener that passes it to the retry listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingMoreLayout extends FrameLayout {
    public enum FooterState {
        RESET, LOADING, LOADING_SUCCESS, LOADING_FAILED, REACH_END, REACH_END_INVISIBLE
    }

    public interface RetryListener {
        void onRetry();
    }

    private final TextView textView;
    private FooterState footerState = FooterState.RESET;
    public RetryListener mRetryListener;

    public LoadingMoreLayout(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFootersState(FooterState.RESET);
    }

    public FooterState getFooterState() {
        return footerState;
    }

    public void setFootersState(FooterState state) {
        footerState = state;
        switch (state) {
            case LOADING:
                textView.setText("正在加载…");
                break;
            case LOADING_FAILED:
                textView.setText("加载失败，点击重试");
                break;
            case REACH_END:
                textView.setText("没有更多了");
                break;
            default:
                textView.setVisibility(View.GONE);
                return;
        }
        textView.setVisibility(View.VISIBLE);
    }

    public void setOnRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    @Override
    public boolean performClick() {
        return footerState == FooterState.LOADING_FAILED && super.performClick();
    }
}
