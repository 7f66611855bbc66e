/*
 * Binds a caller-owned list of document entries to rows and reports taps to a DocumentListener by
 * position. Each bind shows the entry's label and either its remote image or a placeholder. It
 * also sets two click handlers that look up the row's current adapter position when tapped. The
 * adapter only reads the list.
 */
package com.alvaZa.driver.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.model.DocumentUploadModel;

import java.util.List;

/**
 * Document slots with their label and image. A tap on a slot asks for a new image, a tap on its
 * image asks to zoom it.
 */
public class DocumentEditAdapter extends RecyclerView.Adapter<DocumentEditAdapter.ViewHolder> {

    private List<DocumentUploadModel> list;
    private DocumentListener listener;

    public DocumentEditAdapter(List<DocumentUploadModel> list, DocumentListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DocumentUploadModel document = list.get(position);
        holder.infoText.setText(document.getInfoText());
        // Rows are recycled, so the placeholder is set explicitly when there is no URL; otherwise
        // a reused row would keep its previous image.
        if (!TextUtils.isEmpty(document.getImageURL())) {
            Picasso.get().load(document.getImageURL()).placeholder(R.drawable.document_placeholder).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.document_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than when the row is bound, so
                // it stays right after rows move. It can be RecyclerView.NO_POSITION (-1) while
                // the adapter is updating.
                listener.openImageSelection(holder.getAdapterPosition());
            }
        });
        // The image has its own clickable handler, so a tap on it zooms the image instead of
        // opening image selection.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openZoomView(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.infoText);
            image = itemView.findViewById(R.id.documentImage);
        }
    }

    public interface DocumentListener {
        void openImageSelection(Integer position);

        void openZoomView(Integer position);
    }
}
