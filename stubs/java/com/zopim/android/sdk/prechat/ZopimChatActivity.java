// Stand-in for the Zopim chat SDK's chat screen (not served here, and no chat service is reachable): a plain screen.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed "Chat" text instead of the SDK's chat screen.
        TextView text = new TextView(this);
        text.setText("Chat");
        setContentView(text);
    }
}
