/*
 * Builds an address form at runtime from a field list sent by the server, then validates the
 * user's input and posts it as JSON to add a new address or update an existing one. onCreateView
 * reads the arguments and calls fetchFieldDetails. When that request succeeds, buildFormFromJson
 * calls addFormField once per item, and each item's views are tagged with the field name and
 * recorded in formItems. Choosing a country calls fillStateSpinner, which loads that country's
 * states and shows or hides the state, postcode and dni views. On save, collectFormData finds each
 * view again by its tag and builds the JSON, using countryIds and stateIds to turn the names shown
 * on screen back into ids; submitNewAddress or updateShippingAddress then sends it and
 * handleSaveResponse chooses the next screen.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.AddNewShippingAddress;
import com.jaldeza.prestashopgenericapp.OrderHistoryActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity;
import com.jaldeza.prestashopgenericapp.ShippingAddressActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Countries;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Group_items;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Main_Shipping_Address;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_Address_Items;
import com.jaldeza.prestashopgenericapp.models.shipping_address.States;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Implements the date picker's listener so that a date chosen in any picker opened from a date
 * field comes back through onDateSet.
 */
public class ShippingAddressFormFragment extends Fragment implements CalendarDatePickerDialogFragment.OnDateSetListener
{
    /**
     * Application object, cast in onCreateView; supplies the session data sent with saves and
     * stores the cart id returned by a save.
     */
    GlobalClass globalClass;
    Button cancelButton;
    Button saveButton;
    ScrollView scrollView;
    ProgressBar progressBar;
    LinearLayout formLayout;
    /**
     * Host activity captured in onAttach; used as the context for every created view, adapter,
     * dialog and intent.
     */
    private FragmentActivity activity;
    /**
     * Replaced on each showProgressDialog call, so hideProgress only hides the most recently shown
     * dialog.
     */
    MaterialDialog progressDialog;
    /**
     * Optional argument; the value "OrderHistoryShippingAddress" sends both cancel and a
     * successful save back to OrderHistoryActivity.
     */
    private String fragmentActivity;
    /**
     * Maps a country's display name to its id. It is filled for every country, so when two
     * countries share a name, the id put last wins.
     */
    HashMap<String,String> countryIds = new HashMap<>();
    /**
     * Maps a state name to its id. Entries from earlier countries stay, and a state name repeated
     * in a later country's response replaces the stored id.
     */
    HashMap<String,String> stateIds = new HashMap<>();
    /**
     * Items that received an input view, in the order the server sent them; collectFormData walks
     * only this list.
     */
    ArrayList<Shipping_Address_Items> formItems = new ArrayList<>();
    /**
     * When non-empty, cancel only finishes the host and does not start the address list.
     */
    private String redirectActivity = "";
    /**
     * Taken from the arguments; edit_shipping_address and edit_billing_address load an existing
     * address, and any value starting with "edit" lets the saved state be preselected.
     */
    private String requestType;
    private GdprView gdprView;
    /**
     * Counts required phone and mobile fields; it stops at 3 once the shared "phone required" note
     * has been added, so the note appears at most once.
     */
    private int phoneRequiredCount = 0;
    /**
     * Either "shipping" or "billing"; any other value is treated as billing when choosing the next
     * screen.
     */
    private String addressType = "";
    /**
     * Empty means the save adds a new address; non-empty means it updates the address with this
     * id.
     */
    private String addressId ="";

    /**
     * Posts the collected JSON with the user's email and session data to the add endpoint; the
     * response is handled by handleSaveResponse, which also hides the progress dialog.
     */
    private void submitNewAddress(String addressForm)
    {
        // The dialog shown here is hidden in handleSaveResponse on success and in onError on
        // failure.
        showProgressDialog();
        String URL = AppConstants.ADD_SHIPPING_ADDRESS_URL;
        HashMap<String, String> params = new HashMap<>();
        params.put("shipping_address", addressForm);
        params.put("user_email", CommonMethods.getUserEmail(getActivity().getApplicationContext()));
        params.put("session_data", globalClass.getSessionData());

        NetworkModel networkModel = new NetworkModel(activity);
        networkModel.setURL(URL)
                .setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentAddNewShippingAddress.java - addNewShippingAddress - New Shipping Address")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleSaveResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network failures are passed to the shared exception handler before the
                        // dialog is hidden, so the user is not left behind a spinner.
                        CommonMethods.handleException(getActivity(), new Exception(error.fillInStackTrace()));
                        hideProgress();
                    }
                });
        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }
    /**
     * Creates the views for one server field and appends them to formLayout. Inputs are tagged
     * with the trimmed field name so later code can find them with findViewWithTag; the tag also
     * becomes the JSON key when the form is collected.
     */
    private void addFormField( final Shipping_Address_Items shippingAddressItem, Countries [] countries, String defCountryId, String defStateId)
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        // Only text, textarea, date and select fields get a label; radio groups get none. The
        // label tag, name plus "_TextView", is how fillStateSpinner finds postcode_TextView and
        // dni_TextView.
        if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXT_TYPE) || shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXTAREA_TYPE)
                || shippingAddressItem.getType().equalsIgnoreCase(AppConstants.DATE_TYPE)|| shippingAddressItem.getType().equalsIgnoreCase(AppConstants.SELECT_TYPE))
        {
            TextView labelTextView = new TextView(activity);
            labelTextView.setTag(shippingAddressItem.getName().trim()+"_TextView");
            labelTextView.setText(shippingAddressItem.getLabel().trim());
            CommonMethods.clearTextViewStyle(activity,labelTextView);
            formLayout.addView(labelTextView);
        }
        if(shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXT_TYPE) || shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXTAREA_TYPE))
        {
            EditText editText = new EditText(activity);
            editText.setTag(shippingAddressItem.getName().trim());
            editText.setHint(shippingAddressItem.getLabel().trim());
            editText.setText(shippingAddressItem.getValue().trim());
            if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXTAREA_TYPE))
                editText.setSingleLine(false);
            else
                editText.setSingleLine(true);
            editText.setLayoutParams(layoutParams);
            CommonMethods.clearTextViewStyle(activity,editText);
            String tempValue = shippingAddressItem.getValue();
            // A null or blank value leaves the field empty; otherwise the trimmed value is shown.
            editText.setText(tempValue != null && !tempValue.toString().trim().isEmpty() ? shippingAddressItem.getValue().toString().trim() : "");

            // Required phone and mobile fields are not marked individually; they are only counted,
            // and a note is shown instead.
            if (shippingAddressItem.getName().trim().equalsIgnoreCase(AppConstants.PHONE_FIELD_NAME) || shippingAddressItem.getName().trim().equalsIgnoreCase(AppConstants.MOBILE_FIELD_NAME))
            {
                if (shippingAddressItem.getRequired().equalsIgnoreCase("1"))
                    phoneRequiredCount++;
            }
            else if (shippingAddressItem.getRequired().trim().equalsIgnoreCase("1") && editText.getText().toString().trim().isEmpty())
                editText.setError(CommonMethods.getLocalizedString(getActivity().getApplicationContext(), R.string.app_text_required));
            else
                editText.setError(null);

            formItems.add(shippingAddressItem);
            formLayout.addView(editText);
            // Worked case: a required phone field raises the count to 1, a required mobile field
            // raises it to 2, the note is added under the second one, and the count moves to 3 so
            // a third field cannot trigger it again.
            if (phoneRequiredCount == 2)
            {
                TextView labelTextView = new TextView(activity);
                labelTextView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_phone_number_required));
                labelTextView.setLayoutParams(layoutParams);
                labelTextView.setTextColor(ContextCompat.getColor(activity, R.color.discount_percentage_color));
                CommonMethods.clearTextViewStyle(activity, labelTextView);
                formLayout.addView(labelTextView);
                phoneRequiredCount++;
            }
        }
        else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.SELECT_TYPE))
        {
            // Only a select named "country" gets a spinner; any other select keeps just its label,
            // gets no input view and is not added to formItems.
            if(shippingAddressItem.getName().trim().equalsIgnoreCase("country"))
            {
                // Inflated without a parent, so its layout params are set explicitly below before
                // it is added to the form.
                final Spinner spinner = (Spinner) getActivity().getLayoutInflater().inflate(R.layout.spinner_dynamic_layout, null);
                spinner.setTag(shippingAddressItem.getName().trim());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    spinner.setPopupBackgroundResource(R.color.white);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    spinner.setElevation(3);
                }
                spinner.setPadding(5, 5, 5, 5);
                spinner.setLayoutParams(layoutParams);
                formItems.add(shippingAddressItem);
                formLayout.addView(spinner);
                // The hidden state label and spinner are added right after the country spinner,
                // and before any state list is requested. This way they sit under the country in
                // the layout and can be found by tag once the states load. When there are no
                // countries, no state views exist and no state is ever sent.
                if (countries.length > 0)
                {
                    addStateFields(layoutParams);
                }
                // Called after the state views exist because the spinner's selection listener
                // calls fillStateSpinner, which looks those views up by tag.
                setupCountrySpinner(spinner,countries,defCountryId,defStateId);
            }
            // Returns so that select items, country included, skip the shared steps used by the
            // other types.
            return;
        }
        else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.DATE_TYPE))
        {
            final EditText editText = new EditText(activity);
            editText.setTag(shippingAddressItem.getName().trim());
            editText.setHint(shippingAddressItem.getLabel().trim());
            editText.setText(shippingAddressItem.getValue().trim());
            editText.setSingleLine(true);
            editText.setLayoutParams(layoutParams);
            CommonMethods.clearTextViewStyle(activity,editText);
            if (shippingAddressItem.getRequired().trim().equalsIgnoreCase("1") && editText.getText().toString().trim().isEmpty())
                editText.setError(CommonMethods.getLocalizedString(getActivity().getApplicationContext(), R.string.app_text_required));
            else
                editText.setError(null);
            // Opens the picker when the finger lifts. Returning true consumes every touch event,
            // so touching the field does not start normal text editing.
            editText.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    {
                        CalendarDatePickerDialogFragment calendarDatePickerDialog = new CalendarDatePickerDialogFragment();
                        calendarDatePickerDialog.setOnDateSetListener(ShippingAddressFormFragment.this);
                        calendarDatePickerDialog.setThemeLight();
                        // Existing text is read back in the same dd/MM/yyyy form that onDateSet
                        // writes; text that fails to parse leaves the picker without a preselected
                        // date.
                        if (!editText.getText().toString().isEmpty())
                        {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = null;
                            try {
                                date = formatter.parse(editText.getText().toString());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                int year = calendar.get(Calendar.YEAR);
                                // Calendar.MONTH is zero-based and is passed on unchanged, which
                                // matches onDateSet adding 1 when it formats the month.
                                int month = calendar.get(Calendar.MONTH);
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                calendarDatePickerDialog.setPreselectedDate(year,month,day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The chosen date arrives in onDateSet, which writes only into the view
                        // tagged "birthdate".
                        calendarDatePickerDialog.show(activity.getSupportFragmentManager(), "fragment_date_picker_name");
                    }
                    return true;
                }
            });
            formItems.add(shippingAddressItem);
            formLayout.addView(editText);
        }
        else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.RADIO_TYPE))
        {
            RadioGroup radiogroup = new RadioGroup(activity);
            // Tagged with the untrimmed name, which is also the form collectFormData uses to look
            // the group up.
            radiogroup.setTag(shippingAddressItem.getName());
            radiogroup.setOrientation(LinearLayout.HORIZONTAL);
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // A value of -1 means the selection was cleared; otherwise the matching button
                    // is checked and every other child is unchecked.
                    if (checkedId > -1) {
                        for (int n = 0; n < radioGroup.getChildCount(); n++) {
                            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(n);
                            if (radioButton != null) {
                                if (checkedId == radioButton.getId()) {
                                    radioButton.setChecked(true);
                                } else {
                                    radioButton.setChecked(false);
                                }
                            }
                        }
                    }
                }
            });
            Group_items[] groups = shippingAddressItem.getGroup_items();
            int n = 0;

            for (Group_items radioItem : groups) {
                RadioButton radioButton = new RadioButton(activity);
                if (n == 0) {
                    radioButton.setChecked(true);
                }
                radioButton.setPadding(5, 5, 5, 5);
                // Button ids are the positions 0, 1, 2…, and the first button starts checked, so
                // the group always has a selection before the user touches it.
                radioButton.setId(n);
                radioButton.setText(radioItem.getLabel());
                // The option's name, not its label, is what collectFormData sends for the checked
                // button.
                radioButton.setTag(radioItem.getName());
                radiogroup.addView(radioButton);
                n = n + 1;
            }
            formItems.add(shippingAddressItem);
            formLayout.addView(radiogroup);
        }
    }
    /**
     * Adds the state label and spinner, tagged "state_TextView" and "state", hidden until
     * fillStateSpinner receives a non-empty state list for the chosen country.
     */
    private void addStateFields(LinearLayout.LayoutParams layoutParams)
    {
        TextView labelTextView = new TextView(activity);
        labelTextView.setTag("state_TextView");
        labelTextView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_text_state));
        labelTextView.setVisibility(View.GONE);
        CommonMethods.clearTextViewStyle(activity,labelTextView);
        formLayout.addView(labelTextView);
        final Spinner spinner = (Spinner) getActivity().getLayoutInflater().inflate(R.layout.spinner_dynamic_layout, null);
        spinner.setTag("state");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            spinner.setPopupBackgroundResource(R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.setElevation(3);
        }
        spinner.setPadding(5, 5, 5, 5);
        spinner.setLayoutParams(layoutParams);
        spinner.setVisibility(View.GONE);
        formLayout.addView(spinner);
    }
    /**
     * Fills countryIds, sorts the distinct non-empty names case-insensitively and selects the one
     * whose id matches defCountryId. For example, countries (3, "Spain") and (1, "france") give
     * the list france, Spain. If no id matches, defaultCountry stays empty and is not in the list.
     */
    private void setupCountrySpinner(final Spinner spinner, Countries [] countries, String defCountryId, final String defStateId)
    {
        ArrayList<String> countryList = new ArrayList<>();
        String defaultCountry = "";
        for (Countries country : countries)
        {
            countryIds.put(country.getName(),country.getId());
            String tempCountryName= country.getName();
            if (tempCountryName.length()>0 && !countryList.contains(tempCountryName))
                countryList.add(tempCountryName);
            if (country.getId().equalsIgnoreCase(defCountryId))
                defaultCountry = tempCountryName;
        }
        Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER);
        final ArrayAdapter countryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, countryList);
        spinner.setAdapter(countryAdapter);
        spinner.setSelection(countryAdapter.getPosition(defaultCountry));
        // Spinner reports its initial selection once it is laid out, so the first state list loads
        // without user action; each later change sends a new request.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The display name is turned back into an id here; the same map is used again when
                // the form is collected.
                String countryId = countryIds.get(spinner.getSelectedItem().toString());
                fillStateSpinner(countryId,defStateId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Requests the states of one country and rebuilds the state spinner from the answer. The
     * response also decides whether the postcode and dni fields are shown.
     */
    private void fillStateSpinner(String countryId, final String defStateId)
    {
        showProgressDialog();
        // Looked up in the fragment's root view, so the views from addStateFields must already be
        // attached.
        final Spinner stateSpinner = (Spinner) getView().findViewWithTag("state");
        final TextView labelTextView = (TextView) getView().findViewWithTag("state_TextView");
        String URL = AppConstants.STATES_URL;
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", countryId);
        NetworkModel networkModel = new NetworkModel(activity);
        networkModel.setURL(URL)
                .setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentSignUp.java - fillStateSpinner - Fill state details according to country")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            hideProgress();
                            JSONObject res = new JSONObject(response);
                            // A non-empty install_module message replaces the normal handling, and
                            // the state spinner is left as it was. A response without this key
                            // throws, and that is handled by the catch below.
                            String installMessage = res.getString("install_module");
                            if (!installMessage.toString().trim().isEmpty())
                            {
                                CommonMethods.showWarningDialog(getActivity(), installMessage.toString().trim());
                            }
                            else
                            {
                                String defStates = "";
                                ArrayList<String> stateList = new ArrayList<>();
                                Main_Shipping_Address addressJSON = new Gson().fromJson(response.toString(), Main_Shipping_Address.class);
                                // An empty state list hides both state views, so
                                // getSelectedStateId returns "" and no state is sent for this
                                // country.
                                if (addressJSON.getStates().length > 0)
                                {
                                    stateSpinner.setVisibility(View.VISIBLE);
                                    labelTextView.setVisibility(View.VISIBLE);
                                    for (States states : addressJSON.getStates())
                                    {
                                        // Empty and repeated names are skipped, so within one
                                        // response the first id for a name is the one stored.
                                        if (states.getName().length()>0 && !stateList.contains(states.getName()))
                                        {
                                            stateList.add(states.getName());
                                            stateIds.put(states.getName(),states.getState_id());
                                        }
                                        // The saved state is matched by id, ignoring case; its
                                        // name is then used to find its position after sorting.
                                        if (!defStateId.isEmpty()&& defStateId.equalsIgnoreCase(states.getState_id()))
                                        {
                                            defStates = states.getName();
                                        }
                                    }
                                    Collections.sort(stateList, String.CASE_INSENSITIVE_ORDER);
                                    final ArrayAdapter stateAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, stateList);
                                    stateSpinner.setAdapter(stateAdapter);
                                    // The default state is preselected only when an address is
                                    // edited. Otherwise the spinner keeps its first item in sorted
                                    // order.
                                    if (requestType.startsWith("edit") && !defStates.isEmpty())
                                    {
                                        int position = stateAdapter.getPosition(defStates);
                                        stateSpinner.setSelection(position);
                                    }
                                }
                                else
                                {
                                    stateSpinner.setVisibility(View.GONE);
                                    labelTextView.setVisibility(View.GONE);
                                }
                                // Postcode and dni are only ever shown here, when the server flags
                                // them with "1"; hidden text fields are neither sent nor validated
                                // by collectFormData.
                                final EditText postcodeView = (EditText) getView().findViewWithTag("postcode");
                                final TextView postcodeLabel = (TextView) getView().findViewWithTag("postcode_TextView");
                                if (postcodeView!=null && postcodeLabel!=null)
                                {
                                    if (addressJSON.getZipcode_required() != null && addressJSON.getZipcode_required().trim().equalsIgnoreCase("1"))
                                    {
                                        postcodeView.setVisibility(View.VISIBLE);
                                        postcodeLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                                final EditText dniView = (EditText) getView().findViewWithTag("dni");
                                final TextView dniLabel = (TextView) getView().findViewWithTag("dni_TextView");
                                if (dniView!=null && dniView!=null)
                                {
                                    if (addressJSON.getDni_required() != null && addressJSON.getDni_required().trim().equalsIgnoreCase("1"))
                                    {
                                        dniView.setVisibility(View.VISIBLE);
                                        dniLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }catch (Exception e)
                        {
                            CommonMethods.handleException(getActivity(), e);
                        }
                    }

                    // Only the dialog is hidden; the state views keep whatever list and visibility
                    // they had before.
                    @Override
                    public void onError(VolleyError error) {
                        hideProgress();
                    }
                });
        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }
    /**
     * Walks formItems, finds each view by tag and puts its value under that tag in a JSON object.
     * Returns "" when any visible required field is empty or the state cannot be added; the save
     * button treats "" as "do not send".
     */
    private String collectFormData()
    {
        Boolean validationFlag = true;
        JSONObject jsonForm = new JSONObject();

        for(Shipping_Address_Items shippingAddressItem: formItems)
        {
            try {
                if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.TEXT_TYPE))
                {
                    EditText editText = (EditText) getView().findViewWithTag(shippingAddressItem.getName());
                    // Fields still hidden, such as a postcode the country does not need, are left
                    // out of the JSON and are not checked.
                    if (editText != null && editText.getVisibility() == View.VISIBLE)
                    {
                        jsonForm.put(editText.getTag().toString(),editText.getText().toString().trim());
                        // Phone and mobile values are always sent but never flagged here, whatever
                        // their required setting.
                        if (shippingAddressItem.getName().trim().equalsIgnoreCase(AppConstants.PHONE_FIELD_NAME) || shippingAddressItem.getName().trim().equalsIgnoreCase(AppConstants.MOBILE_FIELD_NAME))
                            continue;
                        if (shippingAddressItem.getRequired().equalsIgnoreCase("1")
                                && editText.getText().toString().trim().isEmpty()){
                            validationFlag = false;
                            editText.setError(CommonMethods.getLocalizedString(getActivity().getApplicationContext(), R.string.app_text_required));
                        }
                        else
                            editText.setError(null);
                    }
                }
                else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.DATE_TYPE))
                {
                    EditText editText = (EditText) getView().findViewWithTag(shippingAddressItem.getName());
                    if (editText != null && editText.getVisibility() == View.VISIBLE)
                    {
                        jsonForm.put(editText.getTag().toString(),editText.getText().toString().trim());
                        if (shippingAddressItem.getRequired().equalsIgnoreCase("1")
                                && editText.getText().toString().trim().isEmpty())
                        {
                            validationFlag = false;
                            editText.setError(CommonMethods.getLocalizedString(getActivity().getApplicationContext(), R.string.app_text_required));
                        }
                        else
                            editText.setError(null);
                    }
                }
                else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.SELECT_TYPE))
                {
                    Spinner spinner = (Spinner) getView().findViewWithTag(shippingAddressItem.getName());
                    if (spinner != null && spinner.getSelectedItem() != null)
                    {
                        // Country is sent as its id through countryIds; the state is not in
                        // formItems and is added after the loop.
                        if (shippingAddressItem.getName().equalsIgnoreCase("country"))
                            jsonForm.put(spinner.getTag().toString(), countryIds.get(spinner.getSelectedItem()));
                        else
                            jsonForm.put(spinner.getTag().toString(), spinner.getSelectedItem());
                    }
                }
                else if (shippingAddressItem.getType().equalsIgnoreCase(AppConstants.RADIO_TYPE))
                {
                    RadioGroup radioView = (RadioGroup) getView().findViewWithTag(shippingAddressItem.getName());
                    if (radioView !=null)
                    {
                        // Finds the checked button by the index id set in addFormField and sends
                        // its tag, the option name.
                        RadioButton radioSexButton = (RadioButton) radioView.findViewById(radioView.getCheckedRadioButtonId());
                        if (radioSexButton !=null)
                        {
                            jsonForm.put(radioView.getTag().toString(),radioSexButton.getTag());
                        }
                    }
                }
            }catch (Exception ex)
            {
                continue;
            }
        }
        if (validationFlag)
        {
            String formData = "";
            // The state id is added only when every field passed, and only when a visible state is
            // selected.
            String stateId = getSelectedStateId();
            if (!stateId.isEmpty()) {
                try {
                    jsonForm.put("state", stateId);
                } catch (JSONException e) {
                    return "";
                }
            }
            formData = jsonForm.toString();
            return formData;
        }
        else
            return "";
    }
    /**
     * Returns the id of the selected state, or "" when the spinner is missing, hidden or has no
     * selection; any exception also yields "".
     */
    private String getSelectedStateId()
    {
        String stateId = "";
        try {
            Spinner spinner = (Spinner) getView().findViewWithTag("state");
            if ( spinner != null && spinner.getVisibility() == View.VISIBLE && spinner.getSelectedItem() != null)
            {
                stateId = stateIds.get(spinner.getSelectedItem().toString());
            }
        }catch (Exception ex)
        {

        }
        return stateId;
    }
    /**
     * Cancel returns to the order history or to the address list of the current type, or, when
     * redirectActivity is set, just closes. In every case the host activity is finished.
     */
    private void setupCancelButton()
    {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                Bundle bundle;
                if (fragmentActivity != null && fragmentActivity.equalsIgnoreCase("OrderHistoryShippingAddress"))
                {
                    intent = new Intent(activity, OrderHistoryActivity.class);
                    // CLEAR_TOP closes any activities above an existing instance of the target
                    // instead of stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    bundle = new Bundle();
                    bundle.putString("activityFragment", "Shipping Address");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    if (redirectActivity.isEmpty()) {
                        intent = new Intent(activity, ShippingAddressActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle = new Bundle();
                        String addressName, addressValue;
                        if (addressType.equalsIgnoreCase("shipping"))
                        {
                            addressName = AppConstants.SHIPPING_ARG_KEY;
                            addressValue = "shipping";
                        }
                        else
                        {
                            addressName = AppConstants.BILLING_ARG_KEY;
                            addressValue = "billing";
                        }
                        bundle.putString(addressName, addressValue);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                getActivity().finish();
            }
        });
    }
    /**
     * Save requires the GDPR consent first, then builds the form; an empty result means errors are
     * already shown on the fields, so nothing is sent.
     */
    private void setupSaveButton()
    {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (CommonMethods.isGdprAccepted(activity, gdprView))
                {
                    String fromData = collectFormData();
                    if (!fromData.isEmpty())
                    {
                        // The address id chosen in onCreateView decides whether the form is added
                        // as new or updates an existing address.
                        if (addressId.isEmpty())
                            submitNewAddress(fromData);
                        else
                            updateShippingAddress(fromData,addressId);
                    }
                }
                else
                    Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_gdpr_please_select_terms_and_conditions), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shared handler for add and update responses. It hides the dialog, shows any install message,
     * then reads status and message from the nested response object; keys that are missing throw
     * and go to the exception handler.
     */
    private void handleSaveResponse(String response)
    {
        try
        {
            hideProgress();
            JSONObject res = new JSONObject(response);
            String installMessage = res.getString("install_module");
            if (!installMessage.toString().trim().isEmpty())
            {
                CommonMethods.showWarningDialog(getActivity(), installMessage.toString().trim());
            }
            else
            {
                JSONObject addressResponse = res.getJSONObject("shipping_address_reponse");
                String status = addressResponse.getString("status");
                String message = addressResponse.getString("message");
                if (status.equalsIgnoreCase("success"))
                {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    // A returned cart id is stored only when no cart session is saved yet, so an
                    // existing cart is never replaced.
                    if (res.has("cart_id") && AppPreferences.getCartSessionData(activity).trim().isEmpty())
                    {
                        String cartId = res.getString("cart_id");
                        globalClass.setCartId(cartId);
                        AppPreferences.setCartSessionDataForActivity(getActivity(),activity,cartId);
                    }
                    // Only this branch finishes the host; the other branches start the next screen
                    // and leave the host in place.
                    if (fragmentActivity != null && fragmentActivity.equalsIgnoreCase("OrderHistoryShippingAddress"))
                    {
                        Intent intent =  new Intent(activity, OrderHistoryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityFragment","Shipping Address");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else
                    {
                        Intent intent;
                        // When the user has exactly one shipping address, the flow goes straight
                        // to checkout review; any other count returns to the address list for the
                        // current type.
                        if (res.has("shipping_address_count") && res.getInt("shipping_address_count")==1)
                        {
                            intent = new Intent(activity, ReviewCheckoutActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else
                        {
                            intent = new Intent(activity, ShippingAddressActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            if(addressType.equalsIgnoreCase("shipping"))
                            {
                                bundle.putString(AppConstants.SHIPPING_ARG_KEY, "shipping");
                            }
                            else
                            {
                                bundle.putString(AppConstants.BILLING_ARG_KEY, "billing");
                            }
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }
                }
                else if (status.equalsIgnoreCase("failure"))
                {
                    CommonMethods.showFailureDialog(getActivity(), activity, message);
                }
                else
                {
                    Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e)
        {
            CommonMethods.handleException(getActivity(), e);
        }
    }
    /**
     * Parses the field definitions with Gson and adds the items in server order, passing the
     * default country and state ids to each so the country item can preselect them. Only JSON
     * errors are caught here.
     */
    private void buildFormFromJson(String response)
    {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            Gson gson = new Gson();
            Main_Shipping_Address addressJSON = gson.fromJson(jsonResponse.toString(), Main_Shipping_Address.class);
            // Missing or empty default ids become empty strings. An empty country id matches no
            // country.
            String defCountryId = (addressJSON.getDefault_country_id()!=null && !addressJSON.getDefault_country_id().isEmpty()) ? addressJSON.getDefault_country_id().trim() : "";
            String defStateId = (addressJSON.getDefault_state_id()!=null && !addressJSON.getDefault_state_id().isEmpty()) ? addressJSON.getDefault_state_id().trim() : "";
            if (addressJSON.getShipping_address_items().length >=1)
            {
                for (Shipping_Address_Items shippingAddressItem : addressJSON.getShipping_address_items())
                {
                    addFormField(shippingAddressItem,addressJSON.getCountries(),defCountryId,defStateId);
                }
            }
        }catch (JSONException e)
        {
            CommonMethods.handleException(getActivity(), e);
        }
    }
    /**
     * Same request as submitNewAddress but sent to the update endpoint, with the address id added.
     * On error it only hides the dialog.
     */
    private void updateShippingAddress(String addressForm, String addressId)
    {
        showProgressDialog();
        String URL = AppConstants.UPDATE_SHIPPING_ADDRESS_URL;
        HashMap<String, String> params = new HashMap<>();
        params.put("shipping_address", addressForm);
        params.put("user_email", CommonMethods.getUserEmail(getActivity().getApplicationContext()));
        params.put("session_data", globalClass.getSessionData());
        params.put("id_shipping_address", addressId);

        NetworkModel networkModel = new NetworkModel(activity);
        networkModel.setURL(URL)
                .setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentAddNewShippingAddress.java - updateShippingAddress - update Shipping Address")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleSaveResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgress();
                    }
                });
        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }
    /**
     * Pads single digits with a leading zero: 7 becomes "07", 12 stays "12".
     */
    public String twoDigits(int n)
    {
        return (n<=9) ? ("0"+String.valueOf(n)) : String.valueOf(n);
    }
    /**
     * Hides the form and shows the progress bar while the field definitions load; the address id
     * is sent only when it is non-empty, so a new-address request asks for blank fields.
     */
    public void fetchFieldDetails(String addressId)
    {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String URL = AppConstants.FIELD_DETAILS_URL;
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_email", CommonMethods.getUserEmail(getActivity().getApplicationContext()));
        if (!addressId.isEmpty()) {
            params.put("id_shipping_address", addressId);
        }
        params.put("user_type", "");
        NetworkModel networkModel = new NetworkModel(activity);
        networkModel.setURL(URL)
                .setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentAddNewShippingAddress.java - getShippingAddressFieldDetails - Fetch Shipping Address field details")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try
                        {
                            JSONObject res = new JSONObject(response);
                            String installMessage = res.getString("install_module");
                            if (!installMessage.toString().trim().isEmpty())
                            {
                                CommonMethods.showWarningDialog(getActivity(), installMessage.toString().trim());
                            }
                            else
                            {
                                // Builds the form; the scroll view is shown afterwards in both
                                // branches, so after an install message it appears empty.
                                buildFormFromJson(response.toString());
                            }
                            scrollView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }catch (Exception e)
                        {
                            CommonMethods.handleException(getActivity(), e);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On network error both the form and the bar stay hidden, leaving an empty
                        // screen.
                        scrollView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }
    /**
     * Hides the dialog most recently created by showProgressDialog; it must have been shown at
     * least once before this is called.
     */
    public void hideProgress() {
        progressDialog.hide();
    }
    /**
     * Creates a new indeterminate dialog on each call. The saved font path, with its "fonts/"
     * prefix removed, is used for both the title and the content typeface.
     */
    public void showProgressDialog()
    {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.typeface(AppPreferences.getFontType(activity).replace("fonts/", ""), AppPreferences.getFontType(activity).replace("fonts/", ""));
        dialogBuilder.title(CommonMethods.getLocalizedString(activity,R.string.app_text_wait));
        dialogBuilder.content(CommonMethods.getLocalizedString(activity,R.string.app_text_loading));
        dialogBuilder.progress(true,0);
        progressDialog = dialogBuilder.build();
        progressDialog.show();
    }
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment calendarDatePickerDialog, int year, int monthOfYear, int dayOfMonth)
    {
        // Day 5 with zero-based month 0 gives "05/01/" followed by the year, the same dd/MM/yyyy
        // form that the touch listener parses.
        String selectedDate = twoDigits(dayOfMonth) + "/" + (twoDigits(monthOfYear+1)) + "/" + String.valueOf(year);
        final EditText dobView = (EditText) getView().findViewWithTag("birthdate");
        if (dobView != null)
            dobView.setText(selectedDate);
    }
    @Override
    public void onAttach(Activity activity) {
        // The activity is kept in an instance field, so each fragment uses its own host.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**
     * Inflates the layout, applies the saved colours, reads the arguments into the fields used by
     * the rest of the form, starts loading the fields and wires the buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_add_new_shipping_address, container, false);
        // The saved colour is a hex string without "#", so one is prefixed before parsing.
        view.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(activity)));
        globalClass = (GlobalClass) activity.getApplicationContext();
        // Set variables value
        cancelButton = (Button) view.findViewById(R.id.buttonCancel);
        saveButton = (Button) view.findViewById(R.id.buttonSave);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        formLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNewShippingAddressForm);
        CommonMethods.applyShadowAnimation(cancelButton);
        CommonMethods.applyShadowAnimation(saveButton);
        CommonMethods.setActionButtonBackground(activity,saveButton);
        saveButton.setTextColor(Color.parseColor("#"+ AppPreferences.getButtonTextColor(activity)));
        // Set Button text value
        saveButton.setText(CommonMethods.getLocalizedString(activity,R.string.app_text_save));
        cancelButton.setText(CommonMethods.getLocalizedString(activity,R.string.app_text_cancel));
        // Checking if the arguments are passed with keys if yes get the arguments values
        if (getArguments().containsKey("fragmentActivity"))
        {
            fragmentActivity = getArguments().getString("fragmentActivity");
        }
        // Shipping wins when both keys are present; the edit request types below override this
        // choice.
        if (getArguments().containsKey(AppConstants.SHIPPING_ARG_KEY))
            addressType = "shipping";
        else if (getArguments().containsKey(AppConstants.BILLING_ARG_KEY))
            addressType = "billing";
        if(getArguments().containsKey("redirect_activity"))
            redirectActivity = getArguments().getString("redirect_activity");
        // This argument is needed: it is used without a null check right after.
        requestType = getArguments().getString("request_type");
        // Edit modes fix the address type, read the id to update and retitle the host, which must
        // be an AddNewShippingAddress activity.
        if (requestType.equalsIgnoreCase("edit_shipping_address")) {
            addressType  = "shipping";
            addressId = getArguments().getString(AppConstants.ADDRESS_ID_ARG_KEY);
            ((AddNewShippingAddress)getActivity()).updateTitle(CommonMethods.getLocalizedString(activity, R.string.app_text_update_address));
        }
        else if(requestType.equalsIgnoreCase("edit_billing_address"))
        {
            addressType  = "billing";
            addressId = getArguments().getString(AppConstants.ADDRESS_ID_ARG_KEY);
            ((AddNewShippingAddress)getActivity()).updateTitle(CommonMethods.getLocalizedString(activity, R.string.app_text_update_address));
        }
        // The request is asynchronous, so the buttons below are wired before any form fields
        // exist.
        fetchFieldDetails(addressId);
        setupCancelButton();
        setupSaveButton();
        // Looked up before any click can happen, so the save listener sees the assigned view when
        // it checks consent.
        gdprView = view.findViewById(R.id.gdprView);
        CommonMethods.updateGdprVisibility(activity,gdprView, AppConstants.PageIds.ADDRESS_PAGE);
        return view;
    }
}
