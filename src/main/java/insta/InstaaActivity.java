package insta;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalnotia.status.R;

import insta.adapter.InstaViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The post screen that CopyService's popup opens: the post's page and the saved files, in tabs.
 * viewpagerMain is static so that InstaFragment can switch to the saved tab.
 */
public class InstaaActivity extends AppCompatActivity {

    public static ViewPager viewpagerMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta);
        Intent intent = getIntent();
        viewpagerMain = findViewById(R.id.viewpager_main);
        viewpagerMain.setAdapter(new InstaViewPagerAdapter(getSupportFragmentManager(), this, null,
                intent.getBooleanExtra("fromService", false), (ArrayList<File>) intent.getSerializableExtra("file"),
                intent.getStringExtra("url"), intent.getStringExtra("imageUrl")));
        ((TabLayout) findViewById(R.id.tabLayout_main)).setupWithViewPager(viewpagerMain);
    }
}
