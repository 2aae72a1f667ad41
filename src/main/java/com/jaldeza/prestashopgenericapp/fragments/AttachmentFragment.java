/*
 * Shows a heading and a list of product attachments taken from the fragment's arguments, and hands
 * an attachment to the system download service when its row's download action is clicked. onAttach
 * keeps the host as a FragmentActivity. onCreateView then uses it to build the adapter and to
 * register a download-complete receiver, and onDestroyView unregisters that receiver, so the two
 * calls stay paired. The adapter reports clicks back through onDownloadClick, which indexes the
 * same attachments list the adapter was built from. After the adapter is set, the list is
 * stretched to the full height of its rows.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.ProductAttachmentAdapter;
import com.jaldeza.prestashopgenericapp.callbacks.AttachmentClickListener;
import com.jaldeza.prestashopgenericapp.models.product.Product_attachments;

import java.util.ArrayList;

public class AttachmentFragment extends Fragment implements AttachmentClickListener {

    private FragmentActivity activity;
    private TextView headingView;
    private ListView listView;
    private ProductAttachmentAdapter adapter;
    private String heading;
    DownloadManager downloadManager;
    private BroadcastReceiver onComplete;
    private ArrayList<Product_attachments> attachments = new ArrayList<>();



    // Sets the list's height to the total height of its items
    public static boolean fitListViewToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        // Without an adapter there are no rows to measure, so the height is left as it is and
        // false is returned.
        if (adapter == null) {
            return false;
        }

        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Measures with at most the screen's width, which the list spans, so each row reports
            // its height with its text wrapped.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), 0);
            // The height spec of 0 is UNSPECIFIED mode, so each row reports its natural height.
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n - 1 dividers: three rows of 100 px with
        // 2 px dividers give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

        return true;
    }

    @Override
    public void onDownloadClick(int position) {
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // position comes from the adapter, which was built on this same list, so it indexes the
        // clicked attachment.
        Uri uri=Uri.parse(attachments.get(position).getDownload_link());
        DownloadManager.Request request=new DownloadManager.Request(uri);
        // The notification stays up while the file downloads and after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
        final GlobalClass applicationContext = (GlobalClass) getActivity().getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_download_attachment, container, false);
        onComplete=new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long dlId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                }
            }
        };

        // Registered on the activity rather than on the view, so onDestroyView must unregister it
        // or the activity keeps delivering broadcasts after the view is gone.
        activity.registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        headingView = (TextView) view.findViewById(R.id.textViewHeadingNameFragment);
        listView = (ListView) view.findViewById(R.id.listView);

        // Arguments must be set, and the caller supplies the heading under "headingFragment" and
        // the list under "productAttachment".
        heading = getArguments().getString("headingFragment");
        headingView.setText(heading);
        attachments = (ArrayList<Product_attachments>) getArguments().getSerializable("productAttachment");
        adapter = new ProductAttachmentAdapter(activity, R.layout.item_download, attachments);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Must follow setAdapter, since the helper measures rows through the adapter and returns
        // false without one.
        fitListViewToContent(listView);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering keeps a second call from unregistering again,
        // which would throw IllegalArgumentException.
        if (onComplete != null) {
            activity.unregisterReceiver(onComplete);
            onComplete = null;
        }
        super.onDestroyView();
    }

}
