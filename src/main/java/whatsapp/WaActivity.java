/*
 * Main WhatsApp status screen. A view pager filled by ViewPagerAdapter has its tabs linked to a
 * TabLayout, and the title is drawn in the bold font from CommanUtils. The back icon closes the
 * screen and the intro icon opens WhatsappHelpActivity. ButterKnife binds right after
 * setContentView, because the adapter, tabs and font steps all use the bound views.
 */
package whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajts.androidmads.fontutils.FontUtils;
import com.jalnotia.status.R;

import moreapps.utils.CommanUtils;

import whatsapp.adapter.ViewPagerAdapter;

public class WaActivity extends AppCompatActivity {
    FontUtils fontUtils;
    CommanUtils commanUtils;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.viewpager_main)
    ViewPager viewpagerMain;

    @BindView(R.id.tabLayout_main)
    TabLayout tabLayoutMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_main);
        ButterKnife.bind(this);
        viewpagerMain.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getApplicationContext()));
        // setupWithViewPager builds the tabs from the adapter that is already set, so the adapter
        // has to be assigned first.
        tabLayoutMain.setupWithViewPager(viewpagerMain);
        initUI();
    }

    private void initUI() {
        fontUtils = new FontUtils();
        commanUtils = new CommanUtils(this);
        // The CommanUtils instance gets this activity as its context, and FontUtils applies its
        // bold typeface to the title.
        fontUtils.applyFontToView(txtTitle, commanUtils.bold());
    }

    @OnClick({R.id.ivBack, R.id.iv_intro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.iv_intro:
                startActivity(new Intent(this, WhatsappHelpActivity.class));

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly, and the ivBack icon routes here too.
        finish();
    }
}
