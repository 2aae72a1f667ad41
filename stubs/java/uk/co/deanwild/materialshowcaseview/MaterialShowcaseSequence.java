// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (the library is not served here): shows its steps
// one after the other as plain dialogs, after the configured delay, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity).setTarget(target)
                .setContentText(content).setDismissText(dismissText).build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        SharedPreferences prefs = activity.getSharedPreferences("showcase_sequences", Activity.MODE_PRIVATE);
        // Marked as shown already at start, before any step is displayed.
        if (items.isEmpty() || prefs.getBoolean(sequenceId, false)) {
            return;
        }
        prefs.edit().putBoolean(sequenceId, true).apply();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show(0);
            }
        }, config.delay);
    }

    private void show(final int index) {
        if (index >= items.size() || activity.isFinishing()) {
            return;
        }
        MaterialShowcaseView item = items.get(index);
        // A plain dialog with text and a button only, where the library draws an overlay around
        // the target view.
        new AlertDialog.Builder(activity)
                .setMessage(item.contentText)
                .setPositiveButton(item.dismissText, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        show(index + 1);
                    }
                })
                .show();
    }
}
