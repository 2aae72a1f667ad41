/*
 * Shows one order-history entry as a card with reference number, placement date, status in its own
 * colour, total and a reorder button. onCreateView reads the Order_history from the "orderDetails"
 * argument and an optional origin string from "fragmentActivity". It then fills and styles the
 * views and decides which click handlers to attach. Tapping the card opens
 * OrderHistoryDetailsActivity with the order id, and tapping reorder opens ShoppingBagActivity
 * with the cart and order ids.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.OrderHistoryDetailsActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.order_history.Order_history;

public class OrderHeadingFragment extends Fragment {
    /**
     * The activity this instance is currently attached to.
     */
    private FragmentActivity hostActivity;
    TextView placedOnView;
    TextView orderIdView;
    TextView statusView;
    Order_history orderHistory;
    TextView orderIdTitleView;
    TextView placedOnTitleView;
    TextView totalView;
    TextView statusTitleView;
    public LinearLayout productDetailLayout;
    Button reorderButton;
    /**
     * Empty unless the "fragmentActivity" argument is given; any non-empty origin leaves the card
     * without a details click.
     */
    private String origin = "";

    private void setupDetailsClick() {
        productDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Navigation is also skipped when the origin is "order history" in any letter
                // case.
                if (!origin.equalsIgnoreCase("order history")) {
                    Intent intent = new Intent(hostActivity, OrderHistoryDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the order id is passed; the details screen works from that key alone.
                    bundle.putString(AppConstants.KEY_ORDER_ID, orderHistory.getOrder_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Passes both the cart id and the order id to the bag screen.
     */
    private void setupReorderClick() {
        reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(hostActivity, ShoppingBagActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.KEY_CART_ID, orderHistory.getCart_id());
                bundle.putString(AppConstants.KEY_ORDER_ID, orderHistory.getOrder_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; the reference serves as the context for localized
        // strings and intents.
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_heading_item, container, false);

        // Arguments must hold a serialized Order_history under "orderDetails", since every view
        // below reads from it.
        orderHistory = (Order_history) this.getArguments().getSerializable("orderDetails");
        if (getArguments().containsKey("fragmentActivity")) {
            origin = getArguments().getString("fragmentActivity");
        }

        placedOnView = (TextView) view.findViewById(R.id.textViewPlacedOn);
        orderIdView = (TextView) view.findViewById(R.id.textViewOrderId);
        statusView = (TextView) view.findViewById(R.id.textViewDeliveryStatus);
        orderIdTitleView = (TextView) view.findViewById(R.id.textViewOrderIdTitle);
        placedOnTitleView = (TextView) view.findViewById(R.id.textViewPlacedOnTitle);
        totalView = (TextView) view.findViewById(R.id.textViewOrderTotal);
        statusTitleView = (TextView) view.findViewById(R.id.textViewOrderStatusTitle);
        productDetailLayout = (LinearLayout) view.findViewById(R.id.linearLayoutOrderProductDetail);
        FrameLayout placeCardLayout = (FrameLayout) view.findViewById(R.id.placeCard);
        reorderButton = (Button) view.findViewById(R.id.buttonReorder);


        // Titles come from localized strings rather than from the layout text.
        orderIdTitleView.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_order_ref));
        placedOnTitleView.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_placed));
        statusTitleView.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_status));
        reorderButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_reorder));


        CommonMethods.applyShadowAnimation(productDetailLayout);
        CommonMethods.applyShadowAnimation(reorderButton);
        CommonMethods.resetButtonStyle(getActivity().getApplicationContext(), reorderButton);

        // Each text view's style is reset through clearTextViewStyle before the order values are
        // written.
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), statusView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), orderIdView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), placedOnView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), orderIdTitleView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), placedOnTitleView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), totalView);
        CommonMethods.clearTextViewStyle(getActivity().getApplicationContext(), statusTitleView);


        // Date, order number and status are shown as the order supplies them, with no formatting
        // here.
        placedOnView.setText(orderHistory.getDate_added());
        orderIdView.setText(orderHistory.getOrder_number());
        statusView.setText(orderHistory.getStatus());

        // The status colour comes from the order when present; a null value falls back to dark
        // grey #212121, and a string Color.parseColor rejects throws and is caught to the same
        // grey.
        try {
            if (orderHistory.getStatus_color() != null) {
                statusView.setTextColor(Color.parseColor(orderHistory.getStatus_color()));
            } else {
                statusView.setTextColor(Color.parseColor("#212121"));
            }
        } catch (Exception ex) {
            statusView.setTextColor(Color.parseColor("#212121"));
        }

        // Reorder is offered only when the flag is "1" in any case; otherwise the button is
        // removed from the layout and gets no listener.
        if (orderHistory.getReorder_allowed().equalsIgnoreCase("1")) {
            reorderButton.setVisibility(View.VISIBLE);
            setupReorderClick();
        } else
            reorderButton.setVisibility(View.GONE);

        // The details click is attached only for an empty origin.
        if (origin.isEmpty()) {
            setupDetailsClick();
        }
        // A null or blank total hides the view; the text is set either way.
        if (orderHistory.getTotal() != null && !orderHistory.getTotal().trim().isEmpty()) {
            totalView.setVisibility(View.VISIBLE);
        } else {
            totalView.setVisibility(View.GONE);
        }
        totalView.setText(orderHistory.getTotal());

        return view;
    }


}
