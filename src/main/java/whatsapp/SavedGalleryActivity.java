package whatsapp;

import android.view.Menu;

import com.jalnotia.status.R;

/**
 * GalleryActivity for a file of the saved folder, which it offers no save for: that would copy
 * the file onto itself.
 */
public class SavedGalleryActivity extends GalleryActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.menu_item_save);
        return true;
    }
}
