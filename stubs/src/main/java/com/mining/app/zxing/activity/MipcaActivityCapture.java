package com.mining.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellenia.cmc.tttw.R;

/**
 * Stand-in for the camera QR scanner (a device, not to be had here): a plain screen with one text
 * field for the code's content and a confirm button. Confirm returns the text under
 * "codedContent" with RESULT_OK; back cancels.
 */
public class MipcaActivityCapture extends Activity {

    private EditText et_codedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        et_codedContent = (EditText) findViewById(R.id.et_codedContent);
        findViewById(R.id.bt_capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("codedContent", et_codedContent.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
