/*
 * Lists saved shipping addresses. Each row shows the name with an alias, an optional company and
 * mobile number, and a one-line address. Tapping a row stores that address id in GlobalClass and
 * passes the displayed address text to the listener activity. The context must be a GlobalClass
 * and the activity must implement AddressSelectionListener, or the constructor throws
 * ClassCastException.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.AddressSelectionListener;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;

public class ExistingAddressesAdapter extends RecyclerView.Adapter<ExistingAddressesAdapter.AddressViewHolder>
{
    GlobalClass globalClass;
    Context context;
    AddressSelectionListener listener;
    /**
     * The array length is the item count.
     */
    Shipping_address[] shippingAddresses;

    public ExistingAddressesAdapter(Shipping_address[] shippingAddresses, Context context, Activity listenerActivity)
    {
        this.shippingAddresses = shippingAddresses;
        this.context = context;
        listener = (AddressSelectionListener) listenerActivity;
        globalClass = (GlobalClass) context;
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position)
    {
        // The company and mobile rows are hidden when their value is null or blank.
        if (shippingAddresses[position].getCompany() != null && !shippingAddresses[position].getCompany().trim().isEmpty())
        {
            holder.companyLayout.setVisibility(View.VISIBLE);
            holder.companyText.setText(shippingAddresses[position].getCompany().trim());
        }
        else
        {
            holder.companyLayout.setVisibility(View.GONE);
        }

        if (shippingAddresses[position].getMobile_no() != null && !shippingAddresses[position].getMobile_no().trim().isEmpty())
        {
            holder.mobileLayout.setVisibility(View.VISIBLE);
            holder.mobileText.setText(shippingAddresses[position].getMobile_no().trim());
        }
        else
        {
            holder.mobileLayout.setVisibility(View.GONE);
        }

        // Example: "Ana", "Ruiz" and alias "Home" give "Ana Ruiz    (Home)". The alias is trimmed
        // without a null check, so it must be non-null.
        String nameText = shippingAddresses[position].getFirst_name() + " " + shippingAddresses[position].getLast_name() + "    "
                + (!shippingAddresses[position].getAlias().trim().isEmpty() ? "(" + shippingAddresses[position].getAlias().trim() + ")" : "");

        holder.nameText.setText(nameText);

        // Example: line1 "1 Main St", empty line2, city "Lyon", empty state, country "France" and
        // pincode "69001" give "1 Main St  Lyon, France - 69001". An empty line2 leaves a double
        // space, and country is not trimmed. Every field except country is trimmed without a null
        // check.
        String addressText = (!shippingAddresses[position].getAddress_line1().trim().isEmpty() ? shippingAddresses[position].getAddress_line1().trim() : "") + " "
                + (!shippingAddresses[position].getAddress_line2().trim().isEmpty() ? shippingAddresses[position].getAddress_line2().trim() : "") + " "
                + (!shippingAddresses[position].getCity().trim().isEmpty() ? shippingAddresses[position].getCity().trim() + ", " : "")
                + (!shippingAddresses[position].getState().trim().isEmpty() ? shippingAddresses[position].getState().trim() + ", " : "")
                + shippingAddresses[position].getCountry()
                + (!shippingAddresses[position].getPincode().trim().isEmpty() ? " - " + shippingAddresses[position].getPincode().trim() : "");

        holder.addressText.setText(addressText);

        // The position is captured at bind time.
        holder.addressLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The id is stored before the listener is called, so it is already set when
                // onAddressSelected runs.
                globalClass.setSelectedShippingAddressId(shippingAddresses[position].getId_shipping_address());
                listener.onAddressSelected(holder.addressText.getText().toString().trim());
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_existing_addresses, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return shippingAddresses.length;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText, companyText, mobileText, addressText;
        LinearLayout mobileLayout, companyLayout, addressLayout;

        public AddressViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.textViewName);
            companyText = itemView.findViewById(R.id.textViewCompany);
            mobileText = itemView.findViewById(R.id.textViewMobile);
            addressText = itemView.findViewById(R.id.textViewAddress);
            mobileLayout = itemView.findViewById(R.id.linearLayoutMobile);
            companyLayout = itemView.findViewById(R.id.linearLayoutCompany);
            addressLayout = itemView.findViewById(R.id.linearLayoutShippingAddress);
        }
    }
}
