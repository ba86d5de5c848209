/*
 * Shows an update prompt with the given intro text and a confirm and an ignore button. Confirm
 * sends a broadcast with action UPDOWNLBROADCAST and extra STUS, leaving the update itself to
 * whichever receiver listens for that action, then closes the dialog. Ignore only closes it.
 */
package com.dorledex.legislation.down;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorledex.legislation.R;

public class UpdateTipsDialog extends Dialog{
    
    public UpdateTipsDialog(final Context context, String intro, final int update_level) {
        super(context, R.style.NEWTheme_pfDialog);
        setContentView(R.layout.umeng_update_dialog);
        TextView title = (TextView) findViewById(R.id.umeng_update_content);
        title.setText(intro);
        Button btok = (Button) findViewById(R.id.umeng_update_id_ok);
        Button btcancle = (Button) findViewById(R.id.umeng_update_id_ignore);
        // Level 1 is a forced update: the ignore button is hidden and back-key cancel is turned
        // off, so confirm is the only way out. Any other level keeps both buttons and normal
        // cancelling.
        if (update_level == 1) {
            btok.setText("立即更新");
            btcancle.setVisibility(View.GONE);
            setCancelable(false);
        }
        btok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction("UPDOWNLBROADCAST");
                intent.putExtra("STUS", "更新");
                context.sendBroadcast(intent);
                UpdateTipsDialog.this.dismiss();
            }
        });

        btcancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateTipsDialog.this.dismiss();
            }
        });
    }
}
