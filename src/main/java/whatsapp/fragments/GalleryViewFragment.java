package whatsapp.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * One page of GalleryViewPager: the file at the "uri" argument, shown as an image when it ends
 * in ".jpg" and played as a video otherwise.
 */
public class GalleryViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Uri uri = getArguments().getParcelable("uri");
        if (uri.getPath().endsWith(".jpg")) {
            ImageView image = new ImageView(getContext());
            Glide.with(this).load(uri).into(image);
            return image;
        }
        VideoView video = new VideoView(getContext());
        video.setVideoURI(uri);
        video.start();
        return video;
    }
}
