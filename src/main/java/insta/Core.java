/*
 * Full-screen activity without a title bar that shows activity_core and closes itself when the
 * relativeMain view is tapped.
 */
package insta;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.status.R;
import com.android.volley.RequestQueue;

import io.reactivex.Observable;

public class Core extends AppCompatActivity{

    private Observable<String> observable;
    RequestQueue queue;
    String htmlSource = "";
    private String videoUrl = "";
    private String imageUrl = "";
    private static String URL = "";
    private String description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which fails otherwise.
        // ButterKnife.bind comes after setContentView so the click binding finds relativeMain in
        // the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_core);
        ButterKnife.bind(this);

    }


    @OnClick({R.id.relativeMain})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.relativeMain:{
                finish();
                break;
            }
        }

    }
}
