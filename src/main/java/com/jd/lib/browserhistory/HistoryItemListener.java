/*
 * Turns the four row callbacks of the history list into actions. A tap opens product detail, or in
 * edit mode flips the row's selection. A confirmed long press deletes one product, and the cart
 * and similar buttons add to cart or open a similar-products search. Every callback finds its
 * product in the activity's current adapter by group and child position. Edit state is read from
 * and written to the activity's view model, which the activity's bottom bar also reads.
 */
package com.jd.lib.browserhistory;

import android.view.View;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.core.navigation.ProductNavigator;
import com.jd.lib.browserhistory.presenter.presenter.HistoryListModel;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.deeplinkhelper.DeeplinkFindSimilarHelper;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Handles the taps on a history row: open (or, in edit mode, select) it, add it to the cart, find
 * similar products, and delete it after a long press.
 */
final class HistoryItemListener implements HistoryListActivity.OnHistoryItemListener {
    final HistoryListActivity activity;

    HistoryItemListener(HistoryListActivity activity) {
        this.activity = activity;
    }

    private HistoryProduct getProduct(int groupPosition, int childPosition) {
        // Positions index the adapter as it is now, so the product is looked up on each callback
        // rather than kept.
        return (HistoryProduct) activity.adapter.getChild(groupPosition, childPosition);
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        HistoryListModel model = activity.getViewModel();
        HistoryProduct product = getProduct(groupPosition, childPosition);
        if (!model.isEditor) {
            // The last argument is the product's place in the flat showItemList across all day
            // groups, not its child position.
            ProductNavigator.openProductDetail(activity, product, "MyHistory", model.showItemList.indexOf(product));
            return;
        }
        product.setSelected(!product.isSelected());
        // Unselecting one product ends select-all, so the bottom delete keeps that product.
        if (!product.isSelected() && model.isRemoteHistoryShouldChecked) {
            model.isRemoteHistoryShouldChecked = false;
            model.isAllChecked.setValue(false);
        }
        // Redraws every row so the flipped checkbox shows; setSelected alone changes only the
        // product.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(int groupPosition, int childPosition) {
        final HistoryProduct product = getProduct(groupPosition, childPosition);
        final JDDialog dialog = activity.createDialog(R.string.lib_browser_history_delete_one);
        dialog.setOnRightButtonClickListener(v -> {
            dialog.dismiss();
            HistoryListModel model = activity.getViewModel();
            // The product is recorded in deleteItemList before the request is sent; DeleteTest
            // shows that list empty again after a refused delete.
            model.deleteItemList.add(product);
            model.deleteHistory(activity, product.getSkuId());
        });
        dialog.show();
    }

    @Override
    public void onCartClick(View cartView, int groupPosition, int childPosition) {
        HistoryProduct product = getProduct(groupPosition, childPosition);
        CartSkuSummary summary = new CartSkuSummary(product.getSkuId());
        // cartView is handed on with the product; HistoryToast.setTarget reads the product image
        // from the tag of such a view.
        ShoppingBaseController.addToCart(activity, summary, new AddToCartListener(activity, cartView, product, summary));
    }

    @Override
    public void onSimilarClick(int groupPosition, int childPosition) {
        HistoryProduct product = getProduct(groupPosition, childPosition);
        DeeplinkFindSimilarHelper.startFindSimilar(activity, product.getSkuId());
        JDMtaUtils.onClickWithPageId(activity, "MyHistory_Similar", HistoryListActivity.class.getSimpleName(),
                product.getSkuId() + "", "MyHistory_Main");
    }
}
