package whatsapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.status.R;

import interfaces.Click;

import whatsapp.adapter.ImageVideoAdapter;
import whatsapp.utils.FileProvider;

/**
 * Grid of WhatsApp's statuses. ImageVideoAdapter reports a row's save through Click, and the
 * folder is then listed again, so the moved status leaves the grid.
 */
public class StatusFragment extends Fragment implements Click {

    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The first listing, as after a save.
        click(0);
        return recyclerView;
    }

    @Override
    public void click(int position) {
        recyclerView.setAdapter(new ImageVideoAdapter(FileProvider.getWhatsAppStatus(), getActivity(), this, getActivity()));
    }
}
