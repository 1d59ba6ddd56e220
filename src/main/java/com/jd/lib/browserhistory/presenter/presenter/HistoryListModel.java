/*
 * Holds the state of a paged browsing-history screen and turns HistoryEvent messages, received on
 * the main thread, into LiveData values the UI observes. Requests go out through a
 * HistoryInteractor, and its replies come back as events that onEventMainThread dispatches by type
 * string. Loaded products build up in showItemList. After every load or delete, groupList regroups
 * them into dated HistoryGroup lists and publishes them through showList. The startIndex of the
 * latest request decides whether a reply replaces the list or appends a page. deleteItemList must
 * be filled before a delete so the success handler knows which items to drop.
 */
package com.jd.lib.browserhistory.presenter.presenter;

import android.text.TextUtils;

import com.jd.lib.browserhistory.HistoryListActivity;
import com.jd.lib.browserhistory.R;
import com.jd.lib.browserhistory.core.entity.HistoryGroup;
import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.core.event.HistoryEvent;
import com.jd.lib.browserhistory.presenter.history.HistoryInteractor;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.aac.data.BaseLiveData;
import com.weltetia.sdk.aac.model.BaseViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryListModel extends BaseViewModel {
    private static final String TAG = "HistoryListModel";

    /**
     * 定义删除操作的三种类型，用于提交不同的删除Presenter更新UI
     */
    public static final String DELETE_ONE = "delete_one";
    public static final String DELETE_MORE = "delete_more";
    /**
     * Both clear-all types empty the whole list on success; only DELETE_ALL_BOTTOM also logs a
     * click event.
     */
    public static final String DELETE_ALL_TOP = "delete_all_top";
    public static final String DELETE_ALL_BOTTOM = "delete_all_bottom";

    /**
     * Footer states pushed through footerState; they share their names with
     * LoadingMoreLayout.FooterState values.
     */
    public static final String LOADING = "loading";
    public static final String LOADING_FAILED = "loading_failed";
    public static final String LOADING_SUCCESS = "loading_success";
    public static final String REACH_END = "reach_end";
    public static final String REACH_END_INVISIBLE = "reach_end_invisible";
    public static final String RESET = "reset";

    /**
     * After a partial delete, if fewer than this many items remain and the server reports more,
     * the next page is requested at once to refill the list.
     */
    public static final int THRESHOLD_REQUEST_NEXT_PAGE = 5;

    private HistoryInteractor historyInteractor;
    /**
     * Flat list of every loaded product in load order; groupList rebuilds showList from it.
     */
    public ArrayList<HistoryProduct> showItemList = new ArrayList<>();
    /**
     * Products the UI marks for deletion; the delete result handlers read and clear it, so it must
     * be filled before calling deleteHistory or deleteHistorys.
     */
    public ArrayList<HistoryProduct> deleteItemList = new ArrayList<>();
    public BaseLiveData<ArrayList<HistoryGroup>> showList = new BaseLiveData<>();
    public BaseLiveData<Boolean> isAllChecked = new BaseLiveData<>();
    public boolean isRemoteHistoryShouldChecked = false;//记录用户操作后，在“历史浏览”页面的“全选(取消)”的按钮状态
    public BaseLiveData<Boolean> isShowAllChecked = new BaseLiveData<>();
    private boolean isShowSimilarProductIcon;

    /** 购物车Icon是否展示 */
    public boolean isShowCartFloat;
    /** 购物车Icon是否已经展示了 */
    public boolean isCartFloatShowed;

    /**
     * Offset of the latest list request. 0 marks a first page, which replaces the list, and any
     * other value marks an appended page; it also decides whether an error is shown full-screen or
     * in the footer.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Set only from the server reply in showListData. It is false until the first page arrives, so
     * before that getNextPageHistoryList only ends the footer.
     */
    private boolean hasNextPage = false;
    private boolean isConfigFromHome = false;

    public boolean isEditor;

    // mta页面id
    public final String PAGE_ID = "MyHistory_Main";


    public BaseLiveData<Integer> mScrollDy = new BaseLiveData<>();
    public BaseLiveData<Boolean> showClearBtn = new BaseLiveData<>();
    public BaseLiveData<Boolean> showHistoryEmpty = new BaseLiveData<>();
    public BaseLiveData<String> footerState = new BaseLiveData<>();
    public BaseLiveData<Boolean> addFooterView = new BaseLiveData<>();
    public BaseLiveData<Boolean> isShowRightBtn = new BaseLiveData<>();
    public BaseLiveData<Void> showError = new BaseLiveData<>();
    public BaseLiveData<Void> expandAllGroup = new BaseLiveData<>();
    public BaseLiveData<Integer> showInCenterToast = new BaseLiveData<>();
    public BaseLiveData<Integer> mtaUploadCount = new BaseLiveData<>();

    public HistoryListModel(String tag) {
        super(tag);
        historyInteractor = new HistoryInteractor();
    }

    /**
     * Resets startIndex before requesting, so the reply is handled as a first page that replaces
     * showItemList rather than appending to it.
     */
    public void loadListData(BaseActivity thisActivity) {
        startIndex = 0;
        historyInteractor.requestSwitchConfig(thisActivity, pageSize);
    }

    /**
     * startIndex is stored before the check, so the next reply or error is treated as a page at
     * this offset.
     */
    public void getNextPageHistoryList(BaseActivity thisActivity, int startIndex){
        this.startIndex = startIndex;
        if (hasNextPage) {
            // Marks the footer as loading, so the list's pre-load does not ask for the same page.
            footerState.setValue(LOADING);
            historyInteractor.requestBrowseHistory(thisActivity, startIndex, pageSize);
        } else {
            footerState.setValue(REACH_END_INVISIBLE);
            addFooterView.setValue(true);
        }
    }

    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Wraps the single sku in a list; the DELETE_ONE tag selects which click event
     * handleDeleteSuccess logs.
     */
    public void deleteHistory(BaseActivity thisActivity, long sku) {
        List<Long> skuList = new ArrayList<Long>();
        skuList.add(sku);
        historyInteractor.deleteHistoryBySkus(thisActivity, skuList, DELETE_ONE);
    }

    public void deleteHistorys(BaseActivity thisActivity, List<Long> skuList) {
        historyInteractor.deleteHistoryBySkus(thisActivity, skuList, DELETE_MORE);
    }

    /**
     * handleDeleteSuccess empties the whole list only when the success message equals
     * DELETE_ALL_TOP or DELETE_ALL_BOTTOM.
     */
    public void deleteAllHistory(BaseActivity thisActivity, String pageParam) {
        historyInteractor.clearHistory(thisActivity, pageParam);
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * 根据请求状态+请求类型提供展示的数据
     */
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (Log.D)
            Log.d(TAG, " onEventMainThread  --->  : ");
        if (object instanceof HistoryEvent) {
            HistoryEvent event = (HistoryEvent) object;
            String eventType = event.getType();
            // Event types are plain strings; an unknown type, or an object that is not a
            // HistoryEvent, is ignored.
            switch (eventType) {
                case "Get_History_Config_Success":
                    // Without a config, the previous flag values are kept.
                    if (event.getConfig() != null){
                        isShowAllChecked.setValue(event.getConfig().showAllChecked);
                        isShowCartFloat = event.getConfig().showCartFloat;
                        isShowSimilarProductIcon = event.getConfig().showSimilarProductIcon;
                    }
                    break;
                case "Show_History_Empty":
                    showHistoryEmpty.setValue(true);
                    showClearBtn.setValue(false);
                    break;
                case "Show_History_List":
                    showListData();
                    break;
                case "Show_History_Error":
                    // A failed first page publishes the full error. A failed later page leaves
                    // showItemList untouched and only marks the footer failed.
                    if (startIndex == 0){
                        showError.postValue(null);
                    }else{
                        footerState.setValue(LOADING_FAILED);
                        addFooterView.setValue(false);
                    }
                    break;
                case "Delete_History_Success":
                    handleDeleteSuccess(event.getMessage());
                    break;
                case "Delete_History_Failed":
                    // The pending selection is dropped, so a later delete must fill deleteItemList
                    // again.
                    deleteItemList.clear();
                    showInCenterToast.postValue(R.string.browser_history_delete_fail);
                    break;
                case "mta_count_success":
                    mtaUploadCount.postValue(event.mtaCount);
                    break;
                case "mta_count_error":
                    // -1 tells observers the count request failed.
                    mtaUploadCount.postValue(-1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A clear-all empties everything. Any other type removes the items of deleteItemList from
     * showItemList, regroups, and may load more. Example: deleting 2 of 5 leaves 3, and 3 < 5 with
     * hasNextPage true requests the next page from offset 3.
     */
    private void handleDeleteSuccess(String param) {
        if (DELETE_ALL_BOTTOM.equals(param) || DELETE_ALL_TOP.equals(param)) {
            showHistoryEmpty.setValue(true);
            showClearBtn.setValue(false);
            isAllChecked.setValue(false);
            isRemoteHistoryShouldChecked = false;
            showItemList.clear();
            showList.setValue(null);
            if (DELETE_ALL_BOTTOM.equals(param)){
                JDMtaUtils.onClickWithPageId(getThisActivity(),"MyHistory_BottomDelete", HistoryListActivity.class.getSimpleName(),"1_NULL",
                        "MyHistory_Main");
            }
        } else {
            // List.remove matches by equals and removes only the first match for each deleted
            // item.
            for (HistoryProduct deleteItem : deleteItemList) {
                showItemList.remove(deleteItem);
                if (Log.D)
                    Log.d(TAG, String.format("delete product:%s", deleteItem.getDisplayName()));
            }
            groupList();
            // Zero items with more pages also takes this branch, so the empty view appears only
            // once the server reports no next page.
            if (showItemList.size() < THRESHOLD_REQUEST_NEXT_PAGE && isHasNextPage()){
                if (getThisActivity() instanceof BaseActivity){
                    getNextPageHistoryList((BaseActivity) getThisActivity(), showItemList.size());
                }
            }else if (showItemList.size() == 0 && !isHasNextPage()){
                showHistoryEmpty.setValue(true);
                showClearBtn.setValue(false);
            }
            if (HistoryListModel.DELETE_ONE.equals(param)) {
                JDMtaUtils.onClickWithPageId(getThisActivity(),"MyHistory_Delete", HistoryListActivity.class.getSimpleName(),
                        PAGE_ID);
            } else if (HistoryListModel.DELETE_MORE.equals(param)) {
                JDMtaUtils.onClickWithPageId(getThisActivity(),"MyHistory_BottomDelete", HistoryListActivity.class.getSimpleName(),
                        "0_" + deleteItemList.size(),"MyHistory_Main");
            }
        }
        showInCenterToast.postValue(R.string.browser_history_delete_success);
        deleteItemList.clear();
    }

    /**
     * Reads the page and hasNextPage stored by the interactor. With startIndex 0 the list is
     * replaced, and an empty page shows the empty view; otherwise the page is appended, and an
     * empty later page only ends the footer. Each path ends with LOADING_SUCCESS and addFooterView
     * false while more pages exist, and with REACH_END_INVISIBLE and true when none remain.
     */
    private void showListData() {
        List<HistoryProduct> data = historyInteractor.getHistoryModel().getProducts();
        hasNextPage = historyInteractor.getHistoryModel().hasNextPage();
        if (startIndex == 0) {
            if (data != null && data.size() != 0) {
                showHistoryList(data);
                if (hasNextPage) {
                    footerState.setValue(LOADING_SUCCESS);
                    addFooterView.setValue(false);
                } else {
                    footerState.setValue(REACH_END_INVISIBLE);
                    addFooterView.setValue(true);
                }
            }else{
                showHistoryEmpty.setValue(true);
                footerState.setValue(REACH_END_INVISIBLE);
                addFooterView.setValue(true);
            }
        } else {
            if (data != null && data.size() != 0) {
                showNextPageList(data);
                if (hasNextPage) {
                    footerState.setValue(LOADING_SUCCESS);
                    addFooterView.setValue(false);
                    return;
                }
            }else{
                footerState.setValue(REACH_END_INVISIBLE);
                addFooterView.setValue(true);
                return;
            }
            // Reached when a later page loaded but was the last one.
            footerState.setValue(REACH_END_INVISIBLE);
            addFooterView.setValue(true);
        }
    }

    /**
     * Replaces the loaded list with a first page, then turns on isShowRightBtn and showClearBtn.
     */
    public void showHistoryList(List<HistoryProduct> products) {
        if (showItemList != null) {
            showItemList.clear();
        }
        setAndShowListData(products);
        isShowRightBtn.setValue(true);
        showClearBtn.setValue(true);
    }

    /**
     * New items take the current select-all state, so after a select-all in edit mode the appended
     * page arrives already checked.
     */
    private void showNextPageList(List<HistoryProduct> products) {
        if (products != null) {
            for (HistoryProduct product : products) {
                product.setSelected(isRemoteHistoryShouldChecked);
            }
        }
        setAndShowListData(products);
    }

    /**
     * Appends the page, regroups the whole list and asks the UI to expand every group.
     */
    private void setAndShowListData(List<HistoryProduct> products) {
        if (showItemList != null) {
            showItemList.addAll(products);
        }
        groupList();
        expandAllGroup.postValue(null);
    }

    /**
     * 对showItemList数据进行分组,分组后进行展示
     */
    private void groupList() {
        // Groups keep the order in which their date first appears, and an item joins an earlier
        // group with the same title even when other dates come between. Example: timestamps today,
        // yesterday, today give groups [today: 2 items, yesterday's date: 1 item].
        ArrayList<HistoryGroup> mTempGroupList = new ArrayList<>();
        // The pattern comes from a string resource, so how items are grouped follows that
        // resource.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResString(R.string.lib_browser_history_format_month_day));
        String today = simpleDateFormat.format(new Date());
        for (HistoryProduct item : showItemList) {
            // If formatting throws, the item falls into a group with an empty title.
            String date = "";
            try {
                date = simpleDateFormat.format(new Date(item.getTimestamp()));
                if (TextUtils.equals(today, date)) {
                    date = getResString(R.string.lib_browser_history_today);
                }
            } catch (Exception e) {
                if (Log.E)
                    e.printStackTrace();
            }
            int size = mTempGroupList.size();
            if (size > 0) {
                // Linear search by title. When the last group is reached without a match, a new
                // group is added, so each item lands in exactly one group.
                for (int i = 0; i < size; i++) {
                    if (date.equals(mTempGroupList.get(i).title)) {
                        //数组中有此数据对象，就添加到此对象里
                        mTempGroupList.get(i).items.add(item);
                        break;
                    }
                    if (i == size - 1) {//数组已循环到最后一个对象未找到，则新添数组对象
                        mTempGroupList.add(createHistoryEntity(date, item));
                        break;
                    }
                }
            } else {//第一次添加时
                mTempGroupList.add(createHistoryEntity(date, item));
            }
        }
        // The previous group list object is cleared in place before the new one is published, so
        // anything still holding it sees it empty. After a clear-all the value is null, hence the
        // check.
        if (showList.getValue() != null) {
            showList.getValue().clear();
        }
        showList.setValue(mTempGroupList);
    }

    /**
     * Calls getString on getThisActivity(), which must be non-null here; groupList depends on it.
     */
    public String getResString(int resource){
        return getThisActivity().getString(resource);
    }


    private HistoryGroup createHistoryEntity(String date, HistoryProduct product) {
        List<HistoryProduct> itemList = new ArrayList<>();
        itemList.add(product);
        return new HistoryGroup(date, itemList);
    }

    public void getMtaCount(BaseActivity thisActivity) {
        historyInteractor.requestMtaCount(thisActivity);
    }

    public void onDestroy() {

    }

    public boolean isShowSimilarProductIcon() {
        return isShowSimilarProductIcon;
    }

    public void setShowSimilarProductIcon(boolean showSimilarProductIcon) {
        isShowSimilarProductIcon = showSimilarProductIcon;
    }

    public boolean isConfigFromHome() {
        return isConfigFromHome;
    }

    public void setConfigFromHome(boolean configFromHome) {
        isConfigFromHome = configFromHome;
    }
}
