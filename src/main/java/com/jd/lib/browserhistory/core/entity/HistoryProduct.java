/*
 * Represents one browsed product, built from a JSON record and read for display, pricing and
 * navigation. The JSON constructor copies fields, derives a spaced display name through the shared
 * static pattern, and pulls instalment fields from the optional useByStage object. The price
 * getters require the first character of the price string to equal priceLabel and reformat the
 * number with two decimals, falling back to a fixed no-quote text otherwise.
 */
package com.jd.lib.browserhistory.core.entity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.Image;
import com.weltetia.corelib.utils.Log;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HistoryProduct implements Serializable {
    /**
     * Compiled once for all instances; if compilation fails it stays null, matcher then throws,
     * and formatName's catch keeps the raw name.
     */
    private static Pattern pattern;
    private String displayName;
    private List<Image> images;
    private boolean selected;
    private long timestamp;
    public String priceLabel;
    private String price;

    private String lowestPrice;

    private String stages;

    private String stageAmount;

    private JDJSONObject useByStage;

    private boolean available;

    private boolean onShelf;

    private boolean showCartIcon;

    private String stagesBackgroundId;

    private Long skuId;

    static {
        try {
            // Each alternative captures exactly two groups, the parts a space should separate; for
            // example the first alternative matches a non-alphanumeric character followed by a
            // letter or opening parenthesis.
            pattern = Pattern.compile("([^a-zA-Z0-9（）\\(\\) ])([a-zA-Z（\\(])|([^ ])([（\\(])|([（\\(])([^ ])|([A-Z0-9])(\\-)|(\\-)([A-Z0-9])|([0-9]*[A-Z]+[0-9]*)([^a-zA-Z0-9（）\\(\\) ])");
        } catch (Exception e) {
            if (Log.D) {
                Log.d("MyProduct", "failed to compile Patter");
            }
        }
    }

    public HistoryProduct() {
    }

    /**
     * The true defaults assigned first are replaced by the optBoolean reads further down, so the
     * JSON values decide available, onShelf and showCartIcon.
     */
    public HistoryProduct(JDJSONObject jsonObject) {
        this.images = new LinkedList<>();
        this.selected = false;
        this.available = true;
        this.onShelf = true;
        this.showCartIcon = true;
        this.timestamp = jsonObject.optLong("ts");
        this.skuId = jsonObject.optLong("sku");
        formatName(jsonObject.optString("name"));
        this.price = jsonObject.optString("jprice");
        this.images.add(new Image(jsonObject.optString("img"), null));
        this.available = jsonObject.optBoolean("available");
        this.onShelf = jsonObject.optBoolean("onshelf");
        this.showCartIcon = jsonObject.optBoolean("showCartIcon");
        this.priceLabel = jsonObject.optString("priceLabel");
        // Instalment fields are filled only when useByStage is present; otherwise they stay null.
        this.useByStage = jsonObject.optJSONObject("useByStage");
        if (this.useByStage != null) {
            this.stageAmount = this.useByStage.optString("amount");
            this.stages = this.useByStage.optString("stages");
            this.lowestPrice = this.useByStage.optString("lowest");
            this.stagesBackgroundId = this.useByStage.optString("stagesBgId");
        }
    }

    public List<Image> getImages() {
        return this.images;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getSkuId() {
        return this.skuId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    // Inserts a space between the two captured parts of each pattern match.
    private void formatName(String name) {
        // A null name is stored as null, without the trailing space added on the normal path.
        if (name == null) {
            this.displayName = name;
            return;
        }
        try {
            Matcher matcher = pattern.matcher(name);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                StringBuffer sb = new StringBuffer();
                // Groups come in pairs, one pair per alternative, so the first non-null group
                // opens the matching pair, i + 1 is its partner, and the loop stops there.
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    if (matcher.group(i) != null) {
                        sb.append(matcher.group(i)).append(" ").append(matcher.group(i + 1));
                        break;
                    }
                }
                if (Log.D) {
                    Log.d("Temp", String.format("name -->> %s", name));
                }
                if (Log.D) {
                    Log.d("Temp", String.format("stringBuffer.toString() -->> %s", stringBuffer.toString()));
                }
                if (Log.D) {
                    Log.d("Temp", String.format("sb.toString() -->> %s", sb.toString()));
                }
                // For 新款Apple the first alternative matches 款A, whose groups are joined as 款 A and
                // substituted in place.
                matcher.appendReplacement(stringBuffer, sb.toString());
            }
            matcher.appendTail(stringBuffer);
            // Every formatted name ends with one extra space, so 新款Apple becomes "新款 Apple ".
            stringBuffer.append(" ");
            this.displayName = stringBuffer.toString();
        } catch (Exception e) {
            this.displayName = name;
        }
    }

    public String getPrice() {
        if (TextUtils.isEmpty(this.price)) {
            return "";
        }
        return this.price;
    }

    public String getFormattedPrice() {
        if (TextUtils.isEmpty(this.price)) {
            return "暂无报价";
        }
        // The first character must equal priceLabel; with label ¥ the price ¥12.5 passes and
        // yields ¥12.50, while a differing prefix gives the no-quote text.
        String priceFlag = this.price.substring(0, 1);
        if (!TextUtils.equals(this.priceLabel, priceFlag)) {
            return "暂无报价";
        }
        String priceValue = this.price.substring(1);
        if (!TextUtils.isEmpty(priceValue)) {
            try {
                // A non-numeric remainder throws and the raw price is returned unchanged, whereas
                // a negative number falls through to the no-quote text.
                Double value = Double.valueOf(priceValue);
                if (value != null && value.doubleValue() >= 0.0d) {
                    String formattedPrice = new DecimalFormat("0.00").format(value);
                    return this.price.replace(priceValue, formattedPrice);
                }
            } catch (Exception e) {
                return this.price;
            }
        }
        return "暂无报价";
    }

    public String getSmallImageUrl() {
        // Only the first image is used; the JSON constructor stores exactly one.
        return this.images.size() > 0 ? this.images.get(0).small : null;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public boolean isOnShelf() {
        return this.onShelf;
    }

    public boolean isShowCartIcon() {
        return this.showCartIcon;
    }

    public JDJSONObject getUseByStage() {
        return this.useByStage;
    }

    public String getFormattedStageAmount() {
        String result = "暂无报价";
        try {
            if (!TextUtils.isEmpty(this.stageAmount)) {
                String priceFlag = this.stageAmount.substring(0, 1);
                if (TextUtils.equals(this.priceLabel, priceFlag)) {
                    // Expects label, number, slash and suffix: with label ¥ the amount ¥100/期
                    // gives ¥100.00/期.
                    int end = this.stageAmount.indexOf("/");
                    // With no slash, or a slash right after the label (end at most 1), the raw
                    // amount is returned as is.
                    if (end > 1) {
                        String priceValue = this.stageAmount.substring(1, end);
                        if (!TextUtils.isEmpty(priceValue)) {
                            Double value = Double.valueOf(priceValue);
                            // A zero or negative number, a mismatched label or any exception
                            // leaves the no-quote text.
                            if (value != null && value.doubleValue() > 0.0d) {
                                String formattedPrice = new DecimalFormat("0.00").format(value);
                                result = priceFlag + formattedPrice + this.stageAmount.substring(end);
                            }
                        }
                    } else {
                        result = this.stageAmount;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public String getStages() {
        return this.stages;
    }

    public String getLowestPrice() {
        return this.lowestPrice;
    }

    public String getStagesBackgroundId() {
        return this.stagesBackgroundId;
    }
}
