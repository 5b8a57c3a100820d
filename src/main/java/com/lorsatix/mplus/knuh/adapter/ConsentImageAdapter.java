/*
 * Shows consent page images in zoomable PhotoView items. Each item builds a server URL from its
 * file name and loads it with Picasso when bound.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.model.ConsentImageVO;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConsentImageAdapter extends RecyclerView.Adapter<ConsentImageAdapter.ViewHolder> {

    private ArrayList<ConsentImageVO> arrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public PhotoView ivConsent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public ConsentImageAdapter(ArrayList<ConsentImageVO> array) {
        this.arrayList = array;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_image_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.ivConsent = v.findViewById(R.id.ivConsent);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConsentImageVO consentImageVO = arrayList.get(position);

        consentImageVO.getImagePath();
        String imageFileName = consentImageVO.getImageFileName();

        // A file name "p1.jpg" gives CONSENT_SERVER_URL + "DataTempImage/p1.jpg". The base URL
        // must end in a separator for the path to join correctly.
        String fullUrl = BuildConfig.CONSENT_SERVER_URL + "DataTempImage/" + imageFileName;
        // Picasso loads in the background and cancels any earlier request on the same recycled
        // view, so a fast scroll does not leave a stale page.
        Picasso.get().load(fullUrl).into(holder.ivConsent);
    }

}
