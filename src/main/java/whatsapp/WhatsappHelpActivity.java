/*
 * Help screen that shows the help layout and finishes when its close image is tapped.
 * ButterKnife.bind wires that tap to onViewClicked.
 */
package whatsapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.status.R;

public class WhatsappHelpActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog_whatsapp);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.imgClose)
    public void onViewClicked() {
        finish();
    }
}
