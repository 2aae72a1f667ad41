/*
 * Lets the user pick a room category from the categories passed in the arguments, then loads that
 * category's room types from the "appGetRoomTypes" endpoint and lists them in a popup.
 * onCreateView reads the arguments and fills categoryNames, and a tap on hotelsLayout opens
 * showCategoryPicker. A choice calls fetchRoomTypes, which shows the loading dialog and sends a
 * Volley request whose success goes through handleInstallResponse to parseRoomTypes. That step
 * fills roomTypes, opens showRoomTypeDialog and reveals timeSlotLayout. The dialog field holds the
 * one loading dialog every path closes, and context must have been set by onAttach first.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.customs.RoomTypeAdapter;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.product.Categories;
import com.jaldeza.prestashopgenericapp.models.product.RoomType;
import com.jaldeza.prestashopgenericapp.models.product.RoomTypesResponse;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class DateTimeRentalsFragment extends Fragment {

    private Context context;
    private LinearLayout hotelsLayout, timeSlotLayout;
    String productId, idBookingProduct;
    MaterialDialog dialog;
    Categories categories[];
    /**
     * Stays -1 until the user picks a category, so the first picker opens with nothing checked;
     * afterwards the last choice is pre-checked.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Replaced by a fresh list on each successful parse; it is the list handed to the room type
     * adapter.
     */
    ArrayList<RoomType> roomTypes = new ArrayList<RoomType>();
    /**
     * Built index for index from categories, so a picker index points straight at the matching
     * Categories entry.
     */
    ArrayList<String> categoryNames = new ArrayList<String>();


    /**
     * Room types are parsed only when "install_module" is blank and "status" is "success"; a
     * failure status shows the server message, and a non-blank "install_module" only closes the
     * loading dialog. Any JSON error just closes the loading dialog.
     */
    private void handleInstallResponse(String response){
        try{
            JSONObject responseJSON = new JSONObject(response);
            // getString throws when "install_module" or "status" is absent, which lands in the
            // catch below and only closes the loading dialog.
            if(responseJSON.getString("install_module").toString().trim().isEmpty()){
                if (responseJSON.getString("status").equalsIgnoreCase("success")) {
                    parseRoomTypes(response);
                } else {
                    dismissLoadingDialog();
                    CommonMethods.showFailureDialog(getActivity(), context, responseJSON.getString("message"));
                }
            } else {
                dismissLoadingDialog();
            }
        }
        catch (Exception e){
            dismissLoadingDialog();
        }
    }

    /**
     * The popup is built before the adapter so the adapter can be given the dialog instance; it
     * shows whatever roomTypes holds at call time.
     */
    private void showRoomTypeDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_room_type_list, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Passing false stops MaterialDialog from wrapping the custom view in a ScrollView,
        // leaving scrolling to the RecyclerView.
        builder.customView(dialogView, false);

        MaterialDialog popup = builder.build();

        RecyclerView rView = (RecyclerView) dialogView.findViewById(R.id.recyclerViewRoomType);
        rView.setLayoutManager(new LinearLayoutManager(context));

        rView.setAdapter(new RoomTypeAdapter(context, roomTypes, popup));

        popup.show();
    }

    public DateTimeRentalsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the context saved in onAttach rather than the inflater passed in.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_date_time_rentals, container, false);

        TextView checkInTextView=(TextView)rootView.findViewById(R.id.textViewCheckIn);
        TextView checkOutTextView = (TextView) rootView.findViewById(R.id.textViewCheckOut);
        TextView appointmentDateTextView = (TextView) rootView.findViewById(R.id.textViewAppointment);
        timeSlotLayout =(LinearLayout) rootView.findViewById(R.id.linearLayoutTimeSlot);
        TextView timeSlotTextView = (TextView) rootView.findViewById(R.id.textViewAppointmentDate);
        LinearLayout hourlyRentalsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutHourlyRentals);
        hotelsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutHotels);
        LinearLayout appointmentAndDailyRentalsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAppointmentAndDailyRentals);

        // The arguments must carry "product_id", "id_booking_product" and a Categories array under
        // "categories"; a null array makes the loop below throw.
        productId = getArguments().getString("product_id");
        idBookingProduct = getArguments().getString("id_booking_product");
        categories = (Categories[]) getArguments().getSerializable("categories");
        // Cleared first so a recreated view does not append the names a second time.
        categoryNames.clear();
        for(Categories category: categories){
            categoryNames.add(category.getName());
        }

        hotelsLayout.setVisibility(View.VISIBLE);

        TextView rentalTitleTitleTextView = (TextView) rootView.findViewById(R.id.textViewTimeSlot);

        hotelsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryPicker();
            }
        });

        return rootView;
    }

    /**
     * The int received is the chosen category's room type id, not its list position, and it is
     * sent as "id_category"; for example, a category whose getIdCategoryRoomType is 7 posts "7".
     */
    public void fetchRoomTypes(int selectedCategoryIndex){
        // Every outcome of the request (error, failure status, non-blank install_module, JSON
        // error or successful parse) closes this dialog again.
        showLoadingDialog();

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("product_id", productId);
        postParams.put("id_booking_product", String.valueOf(idBookingProduct));
        postParams.put("id_category", String.valueOf(selectedCategoryIndex));

        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(getActivity())
                .setContext(context)
                .setURL("appGetRoomTypes")
                .setMessage("ProductActivity.java - onCreate - Fetch product details")
                .setHeaderParams(null)
                .setParams(postParams)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleInstallResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Only hides the dialog; the field keeps the instance until showLoadingDialog builds a new
     * one.
     */
    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    /**
     * Gson maps the whole response into RoomTypesResponse. If the room type array is missing,
     * Arrays.asList throws and the exception is swallowed, so neither the popup nor the time slot
     * layout appears.
     */
    public void parseRoomTypes(String response){
        dismissLoadingDialog();
        try {
            RoomTypesResponse roomTypesResponse;
            Gson gson = new Gson();
            roomTypesResponse = gson.fromJson(response, RoomTypesResponse.class);

            roomTypes = new ArrayList<RoomType>();
            for(RoomType roomType:Arrays.asList(roomTypesResponse.getRoomTypes())){
                roomTypes.add(roomType);
            }
            showRoomTypeDialog();
            timeSlotLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
        }

    }

    public void showCategoryPicker() {

        // With an empty categories array the user gets a "No Categories Available" failure dialog
        // instead of a picker.
        if (categories.length > 0) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("Room Type");
            builder.items(categoryNames);
            builder.itemsCallbackSingleChoice(selectedCategoryIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence title) {
                    // Stored before the fetch so that reopening the picker shows this item
                    // checked.
                    selectedCategoryIndex = index;
                    fetchRoomTypes(categories[selectedCategoryIndex].getIdCategoryRoomType());
                    return true;
                }
            });
            builder.show();
        } else {
            CommonMethods.showFailureDialog(getActivity(), getContext(), "No Categories Available");
        }
    }

    /**
     * Hides any earlier loading dialog first, so the dialog field only ever tracks the one
     * currently shown.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // The stored font path has its "fonts/" prefix stripped, and the same face is used for the
        // title and the content.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        // An indeterminate spinner; the 0 max is ignored in that mode.
        builder.progress(true, 0);
        dialog = builder.build();


        dialog.show();
    }


}
