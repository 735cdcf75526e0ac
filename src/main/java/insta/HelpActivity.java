/*
 * Shows the activity_help layout and finishes the activity when imgClose is tapped.
 */
package insta;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalnotia.status.R;

/**
 * The Instagram help, closed by its close button.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // activity_help must contain imgClose; otherwise findViewById returns null and this call
        // throws.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
