package whatsapp.fragments;

import insta.fragments.InstaSavedFragment;

import java.io.File;
import java.util.List;

import whatsapp.adapter.SavedAdapter;
import whatsapp.utils.FileProvider;

/**
 * The saved statuses, selected and deleted as the Instagram saved page does; a file opens in
 * SavedGalleryActivity.
 */
public class SavedFragment extends InstaSavedFragment {

    @Override
    protected List<File> savedFiles() {
        return FileProvider.getWhatsAppSavedStatus();
    }

    @Override
    protected SavedAdapter savedAdapter(List<File> files) {
        return new SavedAdapter(files, getContext(), this, getActivity());
    }
}
