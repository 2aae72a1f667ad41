/*
 * Shows a "sold by" card built from the Seller_details passed under "sellerDetails": the seller's
 * name, a rating cut to three characters, and rows leading to the seller page, the seller's
 * reviews and, when allowed, a write-review action. onAttach stores the activity and the
 * application object, which onCreateView needs for styling, localized texts and the login check.
 * Tapping the seller card starts SellerDetailActivity, and tapping the reviews row starts
 * SellerCommentsActivity; each passes the seller id as an extra. The write-review row calls back
 * into the hosting ProductActivity.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.SellerCommentsActivity;
import com.jaldeza.prestashopgenericapp.SellerDetailActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.product.Seller_details;

public class SellerInfoFragment extends Fragment {

	/**
	 * The activity this instance is attached to.
	 */
	private FragmentActivity activity;
	LinearLayout sellerDetailsLayout;
	LinearLayout writeReviewLayout;
	LinearLayout viewReviewLayout;
	TextView headingView;
	TextView titleView;
	TextView ratingView;
	TextView productsView;
	TextView viewReviewView;
	TextView writeReviewView;
	/**
	 * Set in onCreateView and read later by the click listeners when a row is tapped.
	 */
	Seller_details sellerDetails;
	private GlobalClass globalApp;
	

	@Override
	public void onAttach(Activity activity1) {
		activity = (FragmentActivity) activity1;
		// The application context is cast to GlobalClass, so the app's Application class must be
		// GlobalClass.
		globalApp = (GlobalClass) getActivity().getApplicationContext();
		super.onAttach(activity1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_seller_information, container, false);

		String heading = getArguments().getString("headingFragment");
		sellerDetails = (Seller_details) getArguments().getSerializable("sellerDetails");
			
		sellerDetailsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutSellerDetails);
		writeReviewLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutWriteSellerReview);
		viewReviewLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutViewSellerReview);
		headingView = (TextView) rootView.findViewById(R.id.textViewHeadingFragmentSellerInformation);
		titleView = (TextView) rootView.findViewById(R.id.textViewCommentTextTitle);
		ratingView = (TextView) rootView.findViewById(R.id.textViewCommenterRatingNumber);
		productsView = (TextView) rootView.findViewById(R.id.textViewViewSellerProducts);
		viewReviewView = (TextView) rootView.findViewById(R.id.textViewViewSellerReview);
		writeReviewView = (TextView) rootView.findViewById(R.id.textViewWriteSellerReview);
				
		CommonMethods.applyShadowAnimation(sellerDetailsLayout);
		CommonMethods.applyShadowAnimation(viewReviewLayout);
		CommonMethods.applyShadowAnimation(writeReviewLayout);

		CommonMethods.clearTextViewStyle(activity, titleView);
		CommonMethods.clearTextViewStyle(activity, productsView);
		CommonMethods.clearTextViewStyle(activity, productsView);
		CommonMethods.clearTextViewStyle(activity, writeReviewView);
		CommonMethods.clearTextViewStyle(activity, viewReviewView);
		CommonMethods.styleTextView(activity, ratingView);
		CommonMethods.styleTextView(activity, headingView);
		
		// The heading is always the localized "sold by" text.
		headingView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_sold_by));
		viewReviewView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_view_review));
		writeReviewView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_write_review));
		productsView.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_view_seller_products));
		

		titleView.setText(sellerDetails.getName());
		// Ratings longer than three characters are truncated, so "4.567" shows as "4.5", while "5"
		// or "4.5" show unchanged.
		ratingView.setText(
				(sellerDetails.getRating().length() > 3) ? sellerDetails.getRating().substring(0, 3) : sellerDetails.getRating());
		
		openSellerDetails();
		openSellerComments();
		// The write-review row is shown and made clickable only for a logged-in user when the
		// seller's flag equals "1". Otherwise the row is hidden and no listener is set.
		if(globalApp.isLoggedIn() == true && sellerDetails.isWriteReviewEnabled().equalsIgnoreCase("1"))
		{	
			writeReviewLayout.setVisibility(View.VISIBLE);
			openWriteReview();
		}else
		{
			writeReviewLayout.setVisibility(View.GONE);
		}

		
		return rootView;
	}
	/**
	 * Only registers a listener. The activity starts when the card is tapped, using the seller id
	 * read at that moment.
	 */
	private void openSellerDetails() {
		sellerDetailsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {

				Intent myIntent = new Intent(activity, SellerDetailActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString(AppConstants.SELLER_ID, sellerDetails.getSeller_id());
				myIntent.putExtras(bundle);
				
				startActivity(myIntent);

			}
		});
	}
	
	/**
	 * Works like openSellerDetails, but opens the seller's reviews list instead.
	 */
	private void openSellerComments() {
		viewReviewLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {

				Intent myIntent = new Intent(activity, SellerCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(AppConstants.SELLER_ID, sellerDetails.getSeller_id());
				myIntent.putExtras(bundle);

				startActivity(myIntent);

			}
		});
	}
	
	/**
	 * The host must be a ProductActivity, because the click casts getActivity() to it in order to
	 * open the review panel.
	 */
	private void openWriteReview() {
		writeReviewLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				((ProductActivity) getActivity()).showWriteReviewPanel();

			}
		});
	}

}
