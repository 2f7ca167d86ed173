package app.vendor.core.screens.main.filter;

import android.content.Intent;

import com.symevia.vendorapp.Common.CustomViews.MyButton.MyButton;
import com.symevia.vendorapp.Main.Orders.OrderFilter.ListOfOrderFilter.ListOfOrderFilterActivity;
import com.symevia.vendorapp.Main.Orders.OrderFilter.OrderFilterActivity;

/**
 * The filter button: adds the typed order code and customer name to the screen's filters and
 * opens the filtered list with them under "hashMapFilterKey".
 */
public class FilterClickListener implements MyButton.ClickListener {

    public final OrderFilterActivity activity;

    public FilterClickListener(OrderFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.filters.put("order_code", activity.orderCodeEdit.input.getText().toString().trim());
        activity.filters.put("customer_name", activity.customerNameEdit.input.getText().toString().trim());
        activity.startActivity(new Intent(activity, ListOfOrderFilterActivity.class)
                .putExtra("hashMapFilterKey", activity.filters));
    }
}
