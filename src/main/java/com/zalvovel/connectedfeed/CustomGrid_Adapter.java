/*
 * Turns each DataModel in the list into a card cell that shows its icon title and an image loaded
 * from its icon URL. Add_Feed and Connected_Feed both bind it over their IconList.
 */
package com.zalvovel.connectedfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGrid_Adapter extends ArrayAdapter<DataModel> {
    private Activity context;
    /**
     * Same list that is handed to the superclass; getView reads from it directly by position.
     */
    private List<DataModel> iconList;

    public CustomGrid_Adapter(Activity context, List<DataModel> iconList) {
        super(context, R.layout.customgridicon_layout, iconList);
        this.context = context;
        this.iconList = iconList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflate the layout for each item in the GridView
        View listViewItem = context.getLayoutInflater().inflate(R.layout.customgridicon_layout, null, true);
        // Every call inflates a fresh item view, and convertView is not reused.
        CardView cardv = listViewItem.findViewById(R.id.cardv);
        cardv.setRadius(30F);
        cardv.setCardElevation(30F);
        cardv.setContentPadding(5, 5, 5, 5);
        TextView titleview = listViewItem.findViewById(R.id.titletext);
        ImageView image = listViewItem.findViewById(R.id.iconView);
        DataModel iconcard = iconList.get(position);


        // Set the text and image for each grid item
        titleview.setText(iconcard.getIconTitle());
        // The placeholder shows until the download finishes. noFade skips Picasso's fade-in, and
        // fit with centerCrop scales the image to fill the ImageView, cropping whatever overflows.
        Picasso.with(context)
                .load(iconcard.getIconUrl())
                .fit()
                .placeholder(R.drawable.ic_launcher_background)
                .centerCrop()
                .noFade()
                .into(image);

        return listViewItem;
    }
}
