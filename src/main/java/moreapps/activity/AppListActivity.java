/*
 * Shows a shuffled list of apps parsed from a JSON response. On create it checks connectivity; if
 * online, it constructs GetAppList with this activity as both context and listener, otherwise it
 * shows a toast. The response arrives as a string in onTaskCompleted, which builds AppListBean
 * objects from the "Data" array, drops the entry whose package name matches this app, shuffles the
 * rest and hands them to AppAdpater for the ListView. The back image and the back key both finish
 * the activity.
 */
package moreapps.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.status.R;

import java.util.ArrayList;
import java.util.Collections;

import moreapps.adepter.AppAdpater;
import moreapps.apicall.GetAppList;
import moreapps.bean.AppListBean;
import moreapps.listener.VolleyTaskCompleteListener;
import moreapps.utils.CommanUtils;
import moreapps.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListActivity extends AppCompatActivity implements VolleyTaskCompleteListener {
    CommanUtils commanUtils;
    ListView listApp;
    ArrayList<AppListBean> arryaApplist;
    AppAdpater adpterAppList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_list);
        // Binding here wires only the @OnClick handler for the back image; listApp has no
        // @BindView and is looked up by hand in initUI.
        ButterKnife.bind(this);
        initUI();

    }

    private void initUI() {
        commanUtils = new CommanUtils(AppListActivity.this);
        listApp = findViewById(R.id.listApp);
        // The request is made only when a network is connected or connecting; otherwise the list
        // stays empty.
        if (commanUtils.isOnline(this)) {
            appList();
        } else {
            commanUtils.showToast(AppListActivity.this, getString(R.string.inter_alert));
        }

    }

    private void appList() {
        // The arguments are this activity twice, a service code of 0 and Constant.COMPANY_ID;
        // onTaskCompleted ignores the service code it gets back.
        new GetAppList(AppListActivity.this, AppListActivity.this, 0, Constant.COMPANY_ID);
    }

    @Override
    public void onTaskCompleted(int service_code, String response) {


        // A null response leaves the list as it was.
        if (response != null) {
            try {
                // A new list is built on each call, so a later response replaces the earlier rows
                // instead of adding to them.
                arryaApplist = new ArrayList<>();

                JSONObject jsonObjectMain = new JSONObject(response);
                // getJSONArray throws when the "Data" key is absent; the catch below then only
                // logs it.
                JSONArray jsonArrayData = jsonObjectMain.getJSONArray(Constant.ARRYA_LIST);

                for (int i = 0; i < jsonArrayData.length(); i++) {

                    JSONObject jsonObject = jsonArrayData.getJSONObject(i);

                    AppListBean appListBean = new AppListBean();

                    // skip this app itself
                    if (!jsonObject.getString(Constant.JSON_OBJ_PACKAGE_NAME).equalsIgnoreCase(getPackageName())) {
                        // Any missing key makes getString throw, which aborts the whole parse, so
                        // one malformed entry leaves nothing shown.
                        appListBean.id = jsonObject.getString(Constant.JSON_OBJ_ID);
                        appListBean.app_name = jsonObject.getString(Constant.JSON_OBJ_APP_NAME);
                        appListBean.package_name = jsonObject.getString(Constant.JSON_OBJ_PACKAGE_NAME);
                        appListBean.icon_url = jsonObject.getString(Constant.JSON_OBJ_ICON_URL);
                        appListBean.image_url = jsonObject.getString(Constant.JSON_OBJ_IMAGE_URL);
                        appListBean.company_id = jsonObject.getString(Constant.JSON_OBJ_COMPANY_ID);
                        appListBean.company_name = jsonObject.getString(Constant.JSON_OBJ_COMPANY_NAME);
                        appListBean.description = jsonObject.getString(Constant.JSON_OBJ_DESCRIPTION);

                        arryaApplist.add(appListBean);
                    }
                }
                // Shuffling gives a different order on each load.
                Collections.shuffle(arryaApplist);
                adpterAppList = new AppAdpater(AppListActivity.this, arryaApplist);
                listApp.setAdapter(adpterAppList);
            } catch (Exception e) {
                Log.d("==Ex app List:", e.getMessage());
            }
        }
    }

    @OnClick(R.id.imageViewBack)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips the default back handling.
        finish();
    }
}
