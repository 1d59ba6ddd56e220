/*
 * Runs the browse-history screen as the view of HistoryListModel. onCreate finds the views, sends
 * every button to one click handler, adds the end-of-list footer and subscribes to the model's
 * LiveData, and only then asks for the first page and the count. Data flows from model fields
 * through observers into the adapter and into view visibility, while taps flow back as calls on
 * the model. Edit state lives in the model and is shared with HistoryItemListener: isEditor, the
 * products' selected flags, isRemoteHistoryShouldChecked and isAllChecked. The adapter exists only
 * after the first list arrives.
 */
package com.jd.lib.browserhistory;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.LoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.browserhistory.core.entity.HistoryGroup;
import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.core.navigation.ProductNavigator;
import com.jd.lib.browserhistory.life.base.LifeBaseUi;
import com.jd.lib.browserhistory.life.base.LifeCycleBaseActivity;
import com.jd.lib.browserhistory.presenter.list.HistoryListAdapter;
import com.jd.lib.browserhistory.presenter.presenter.HistoryListModel;
import com.jd.lib.browserhistory.presenter.ui.PullToRefreshPreLoadMoreExpandableListView;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The browse-history screen: products grouped by day, loaded page by page from
 * {@link HistoryListModel}, with an edit mode for deleting several at once.
 */
public class HistoryListActivity extends LifeCycleBaseActivity<HistoryListModel, ProductNavigator>
        implements LifeBaseUi, View.OnClickListener, LoadMoreListener,
        PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    /**
     * Passed to both the model and the navigator when they are built.
     */
    public static final String TAG = "HistoryListActivity";

    /**
     * What a row of {@link HistoryListAdapter} reports, by group and child position.
     */
    public interface OnHistoryItemListener {
        void onItemClick(int groupPosition, int childPosition);

        void onItemLongClick(int groupPosition, int childPosition);

        void onCartClick(View cartView, int groupPosition, int childPosition);

        void onSimilarClick(int groupPosition, int childPosition);
    }

    /**
     * Only the instance made with true goes on to show the float cart icon after its message.
     */
    final HistoryToast errorToast = new HistoryToast(this, false);
    final HistoryToast successToast = new HistoryToast(this, true);

    /**
     * Null until showList first runs; refreshHistory and the edit button use it directly.
     */
    HistoryListAdapter adapter;
    private PullToRefreshPreLoadMoreExpandableListView listView;
    private View endFooter;
    private View emptyView;
    private View errorView;
    private View bottomBar;
    /**
     * Package-private because HistoryToast animates it.
     */
    View cartFloat;
    private TextView editButton;
    private TextView clearButton;
    private TextView countText;
    private CheckBox selectAllBox;

    @Override
    protected int createLayout() {
        return R.layout.lib_browser_history_activity;
    }

    @Override
    protected HistoryListModel createViewModel() {
        // Kept in the activity's ViewModelStore, which clears it, and so takes it off EventBus,
        // when the activity is destroyed.
        return new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // modelClass is ignored; the cast holds because get below asks for
                // HistoryListModel.class.
                return modelClass.cast(new HistoryListModel(TAG));
            }
        }).get(HistoryListModel.class);
    }

    @Override
    protected ProductNavigator createNavigator() {
        return new ProductNavigator(TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (PullToRefreshPreLoadMoreExpandableListView) findViewById(R.id.history_list);
        emptyView = findViewById(R.id.history_empty);
        errorView = findViewById(R.id.history_error);
        bottomBar = findViewById(R.id.history_bottom_bar);
        cartFloat = findViewById(R.id.history_cart_float);
        editButton = (TextView) findViewById(R.id.history_edit);
        clearButton = (TextView) findViewById(R.id.history_clear);
        countText = (TextView) findViewById(R.id.history_count);
        selectAllBox = (CheckBox) findViewById(R.id.history_select_all);
        // One listener serves all five views; onClick tells them apart by view id.
        for (View button : new View[]{editButton, clearButton, selectAllBox,
                findViewById(R.id.history_delete), findViewById(R.id.history_retry)}) {
            button.setOnClickListener(this);
        }
        ExpandableListView list = listView.getRefreshableView();
        // Inflated against the list so its layout params fit, but not attached here. addFooterView
        // attaches it once as a non-selectable footer, and the model later only toggles its
        // visibility.
        endFooter = getLayoutInflater().inflate(R.layout.lib_browser_history_footer, list, false);
        list.addFooterView(endFooter, null, false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        HistoryListModel model = getViewModel();
        // Attached before any observer or load, so the model can reach this UI as soon as data
        // comes back.
        model.attachUi(this);
        // Observed with this activity as owner, so values arrive only while it is started and stop
        // once it is destroyed.
        model.showList.observe(this, this::showList);
        model.expandAllGroup.observe(this, new HistoryRefreshObserver(this));
        model.footerState.observe(this, this::setFooterState);
        model.addFooterView.observe(this, add -> show(endFooter, add));
        // An empty history or an error never reaches showList, so these observers end the pull
        // indicator themselves.
        model.showHistoryEmpty.observe(this, empty -> {
            show(emptyView, empty);
            listView.onRefreshComplete();
        });
        model.showError.observe(this, nothing -> {
            show(errorView, true);
            listView.onRefreshComplete();
        });
        model.isShowRightBtn.observe(this, visible -> show(editButton, visible));
        model.showClearBtn.observe(this, visible -> show(clearButton, visible));
        model.isShowAllChecked.observe(this, visible -> show(selectAllBox, visible));
        // setChecked does not call the click listener, so syncing the box from the model never
        // re-runs the select-all branch of onClick.
        model.isAllChecked.observe(this, selectAllBox::setChecked);
        model.showInCenterToast.observe(this, this::showInCenterToast);
        model.mtaUploadCount.observe(this, new HistoryCountObserver(this));
        // The list and the count are separate requests, both started once the observers are in
        // place.
        model.loadListData(this);
        model.getMtaCount(this);
    }

    /**
     * The Boolean is unboxed, so a null value would throw.
     */
    private static void show(View view, Boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showList(ArrayList<HistoryGroup> groups) {
        // Made on the first list, once the config has said whether "similar" shows.
        if (adapter == null) {
            adapter = new HistoryListAdapter(this, new HistoryItemListener(this),
                    getViewModel().isShowSimilarProductIcon());
            listView.getRefreshableView().setAdapter(adapter);
        }
        // Replaces the adapter's data with each new list the model posts.
        adapter.setData(groups);
        listView.onRefreshComplete();
        // An empty or null list leaves the empty and error views as they are; showHistoryEmpty and
        // showError decide those.
        if (groups != null && !groups.isEmpty()) {
            show(emptyView, false);
            show(errorView, false);
        }
    }

    /** Expands every group of the list. */
    void refreshHistory() {
        // Expands groups 0 to getGroupCount()-1 of the adapter's current data, so a group the user
        // collapsed opens again.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }
    }

    private void setFooterState(String state) {
        // A null state would throw, as a switch on a String does; states not listed are ignored.
        switch (state) {
            case HistoryListModel.LOADING:
                listView.setLoadingMore();
                break;
            case HistoryListModel.LOADING_SUCCESS:
                listView.setLoadingMoreSucceed();
                break;
            case HistoryListModel.LOADING_FAILED:
                listView.setLoadingMoreFailed();
                break;
            case HistoryListModel.REACH_END:
                listView.setReachEnd();
                break;
            case HistoryListModel.REACH_END_INVISIBLE:
                listView.setReachEndInvisible();
                break;
            case HistoryListModel.RESET:
                listView.resetFooter();
                break;
            default:
                break;
        }
    }

    /** Shows the history count; -1, a failed request, shows none. */
    void updateCount(int count) {
        // For example, 12 shows the view, while -1 hides it even though its text is still
        // formatted.
        show(countText, count >= 0);
        countText.setText(getString(R.string.lib_browser_history_count, count));
    }

    private void showInCenterToast(Integer stringId) {
        // stringId is a string resource id, unboxed from the Integer.
        Toast toast = Toast.makeText(this, stringId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Shows the float cart icon after an add to cart, once, when the config asks for it. */
    void showCartFloat() {
        HistoryListModel model = getViewModel();
        // isCartFloatShowed lives in the model, so the icon is shown at most once for that model
        // however many adds succeed.
        if (model.isShowCartFloat && !model.isCartFloatShowed) {
            show(cartFloat, true);
            model.isCartFloatShowed = true;
        }
    }

    JDDialog createDialog(int messageId) {
        // Every caller here puts the confirm action on the right button and treats the left as
        // cancel.
        return new JDDialog(this, getString(messageId), getString(R.string.lib_browser_history_cancel),
                getString(R.string.lib_browser_history_confirm));
    }

    @Override
    public void onClick(View v) {
        HistoryListModel model = getViewModel();
        int id = v.getId();
        if (id == R.id.history_edit) {
            // The flag is toggled in the model first, because HistoryItemListener and the delete
            // branch read it from there.
            model.isEditor = !model.isEditor;
            adapter.setEditMode(model.isEditor);
            adapter.notifyDataSetChanged();
            editButton.setText(model.isEditor ? R.string.lib_browser_history_done : R.string.lib_browser_history_edit);
            show(bottomBar, model.isEditor);
        } else if (id == R.id.history_clear) {
            JDDialog dialog = createDialog(R.string.lib_browser_history_clear_all);
            dialog.setOnLeftButtonClickListener(new ClearAllCancelListener(this, dialog));
            dialog.setOnRightButtonClickListener(new ClearAllConfirmListener(this, dialog));
            dialog.show();
        } else if (id == R.id.history_select_all) {
            // A CheckBox toggles itself before its click listener runs, so this is already the new
            // state.
            boolean checked = selectAllBox.isChecked();
            for (HistoryProduct product : model.showItemList) {
                product.setSelected(checked);
            }
            // The flag makes the choice cover rows not loaded yet. DeleteTest shows a later page
            // arriving already selected, and the bottom delete then clears the whole history.
            model.isRemoteHistoryShouldChecked = checked;
            model.isAllChecked.setValue(checked);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.history_delete) {
            // With select-all on, one delete-all request is sent instead of a list of skus, so
            // unloaded rows go too.
            if (model.isRemoteHistoryShouldChecked) {
                model.deleteAllHistory(this, HistoryListModel.DELETE_ALL_BOTTOM);
                return;
            }
            // Only selected loaded rows are sent. For example, 16 selected of 20 shown sends those
            // 16 skus and records the same products in deleteItemList; with none selected nothing
            // is sent.
            List<Long> skus = new ArrayList<>();
            for (HistoryProduct product : model.showItemList) {
                if (product.isSelected()) {
                    model.deleteItemList.add(product);
                    skus.add(product.getSkuId());
                }
            }
            if (!skus.isEmpty()) {
                model.deleteHistorys(this, skus);
            }
        } else if (id == R.id.history_retry) {
            // The error view is hidden before reloading; a new error shows it again through
            // showError.
            show(errorView, false);
            model.loadListData(this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A pull asks for the list again through the same call as the first load.
        getViewModel().loadListData(this);
    }

    @Override
    public void loadMore() {
        HistoryListModel model = getViewModel();
        // The offset is the number of products shown: 20 shown asks from 20, and 4 left after
        // deleting 16 asks from 4.
        model.getNextPageHistoryList(this, model.showItemList.size());
    }
}
