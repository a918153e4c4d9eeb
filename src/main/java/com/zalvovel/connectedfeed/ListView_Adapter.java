/*
 * Renders each DataModel from the Users list as a row with the person's full name and profile
 * picture. MainActivity binds a new instance after every Users read.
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

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListView_Adapter extends ArrayAdapter<DataModel> {
    private Activity contexts;
    private List<DataModel> userlist;

    public ListView_Adapter(Activity context, List<DataModel> userlist) {
        super(context, R.layout.custom_listview, userlist);
        this.contexts = context;
        this.userlist = userlist;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; the row's data is read
        // from userlist by position.
        View listViewItem = contexts.getLayoutInflater().inflate(R.layout.custom_listview, null, true);
        TextView fullnametext = listViewItem.findViewById(R.id.nametextView);
        ImageView userimage = listViewItem.findViewById(R.id.userImage);
        DataModel user = userlist.get(position);

        fullnametext.setText(user.getFullname());
        // centerCrop after fit fills the ImageView and crops the edges; the launcher background
        // drawable shows until loading completes.
        Picasso.with(contexts).load(user.getProfileimageurl()).fit().placeholder(R.drawable.ic_launcher_background).centerCrop().into(userimage);

        return listViewItem;

    }

}
