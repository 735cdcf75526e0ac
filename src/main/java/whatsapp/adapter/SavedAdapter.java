/*
 * Selection state lives only in this adapter. Each bind reads the selected list to draw the
 * dimming, and each tap changes it, re-binds that row and reports the position so the owner can
 * react. A long press goes through the base class with the position.
 */
package whatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import interfaces.Click;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import whatsapp.SavedGalleryActivity;

/**
 * A grid of saved files. A tap toggles the file in the selection (shown dimmed) and reports its
 * position through Click; a long press opens the file.
 */
public class SavedAdapter extends ImageVideoAdapter {

    /**
     * The same list that was passed to the base class, used here to map a position to its file.
     */
    private List<File> files;
    /**
     * Holds File objects, which List.contains and remove compare with equals, that is, by path.
     */
    private List<File> selected = new ArrayList<>();

    public SavedAdapter(List<File> fileList, Context context, Click click, Activity activity) {
        super(fileList, context, click, activity);
        files = fileList;
    }

    @Override
    public void onBindViewHolder(ImagesViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final File file = files.get(position);
        // The per-item save icon is hidden for files in this grid.
        holder.imgSave.setVisibility(View.GONE);
        holder.mImage.setAlpha(selected.contains(file) ? 0.5f : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove returns false when the file was not selected, so one tap adds it and the
                // next removes it; tapping a file twice leaves the selection as it was.
                if (!selected.remove(file)) {
                    selected.add(file);
                }
                // Re-binding this row applies the new alpha of 0.5 or 1.
                notifyItemChanged(position);
                click.click(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickItem(position);
                return true;
            }
        });
    }

    @Override
    protected Class<?> galleryActivity() {
        return SavedGalleryActivity.class;
    }
}
