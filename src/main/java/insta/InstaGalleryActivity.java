package insta;

import whatsapp.GalleryActivity;

/**
 * GalleryActivity for a downloaded Instagram file.
 */
public class InstaGalleryActivity extends GalleryActivity {
}
