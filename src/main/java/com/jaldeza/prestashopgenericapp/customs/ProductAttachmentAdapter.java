package com.jaldeza.prestashopgenericapp.customs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.AttachmentClickListener;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.product.Product_attachments;

import java.util.List;

public class ProductAttachmentAdapter extends ArrayAdapter<Product_attachments>{

	private Context context;
	private List<Product_attachments> attachments;
	/**
	 * One holder field shared across calls; getView reassigns it for each row before using it.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;
	private AttachmentClickListener listener;
	/**
	 * Set to true after the first registration, so later getView calls skip registering; the
	 * receivers built on those calls are not registered.
	 */
	private boolean receiverRegistered;

	public ProductAttachmentAdapter(Context context, int textViewResourceId, List<Product_attachments> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.attachments = objects;
		GlobalClass globalClass = ((GlobalClass) getContext().getApplicationContext());
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(AttachmentClickListener clickListener){
		this.listener = clickListener;
	}
	
	private class ViewHolder {
		TextView descriptionView, fileNameView;
		Button downloadButton, openButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The received download id is read but not used further
		BroadcastReceiver onComplete = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctxt, Intent intent) {
				String action = intent.getAction();
				// Only download-complete broadcasts are handled; the id extra defaults to 0 when
				// absent.
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				}
			}
		};
		if (!receiverRegistered) {
			context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			receiverRegistered = true;
		}
	    // A null convertView means a new row: it inflates item_download, caches the four views in
	    // the tag and applies the shadow animation to both buttons once; recycled rows take their
	    // holder from the tag.
	    if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_download, parent, false);

			holder.descriptionView = (TextView) convertView.findViewById(R.id.textViewDownloadDescription);
			holder.fileNameView = (TextView) convertView.findViewById(R.id.textViewDownloadFileName);
			holder.downloadButton = (Button) convertView.findViewById(R.id.buttonDownloadFile);
			holder.openButton = (Button) convertView.findViewById(R.id.buttonOpenFile);

			convertView.setTag(holder);
			CommonMethods.applyShadowAnimation(holder.downloadButton);
			CommonMethods.applyShadowAnimation(holder.openButton);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty name hides the name view; the visible branch resets visibility too,
		// since a recycled row may have been hidden.
		if(attachments.get(position).getDisplay_name() != null && !attachments.get(position).getDisplay_name().isEmpty()){
			holder.fileNameView.setText(attachments.get(position).getDisplay_name());
			holder.fileNameView.setVisibility(View.VISIBLE);
		}else{
			holder.fileNameView.setVisibility(View.GONE);
		}

		// Same rule as the name: a null or empty description hides the view, otherwise it is shown
		// again.
		if (attachments.get(position).getDescription() != null && !attachments.get(position).getDescription().isEmpty()){
			holder.descriptionView.setText(attachments.get(position).getDescription());
			holder.descriptionView.setVisibility(View.VISIBLE);
		}else{
			holder.descriptionView.setVisibility(View.GONE);
		}

		// The label is the localized download text followed by the size in brackets; for example,
		// a file size of "2 MB" makes the text end in " ( 2 MB ) ".
		holder.downloadButton.setText(CommonMethods.getLocalizedString(context, R.string.app_text_download) + " ( " + attachments.get(position).getFile_size() + " ) ");
		// A new listener is set on every bind so a recycled button reports the current row's
		// position.
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onDownloadClick(position);
			}
		});

		holder.openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return convertView;
	}
}
