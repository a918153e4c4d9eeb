/*
 * Shows the profile and saved feed links of the user whose id arrives in the USER_ID intent extra.
 * onCreate stores that id in getid. When someone is signed in, onStart runs two single reads
 * filtered by it: one over Users fills the name fields and avatar, and one over Feeds fills
 * IconList and the grid. Tapping a grid cell opens that feed's URL in a browser. The header
 * buttons share one onClick, and the profile button opens My_Profile for the signed-in user, not
 * the viewed one.
 */
package com.zalvovel.connectedfeed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Connected_Feed extends AppCompatActivity implements View.OnClickListener {

    private FirebaseAuth mAuth;
    ImageView searchbtn, settingsbtn, profilebtn, notificationbtn;
    String currentuserid;
    GridView IconGridView;
    /**
     * IconList holds the Feeds records of the viewed user, and grid taps index into it by
     * position.
     */
    List<DataModel> IconList,feedlist;
    /**
     * Id of the user being viewed, taken from the USER_ID extra; it can differ from currentuserid,
     * which is the signed-in user.
     */
    String getid;
    TextView fullnametv, usernametv;
    CircleImageView profilimgv;
    private DatabaseReference userRef,FeedUrlRef;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected__feed);
        IconList = new ArrayList<>();
        feedlist= new ArrayList<>();
        profilimgv = findViewById(R.id.userImage);
        fullnametv = findViewById(R.id.userfullnametxt);
        usernametv = findViewById(R.id.usernametxt);
        profilebtn = findViewById(R.id.profilebtn);
        notificationbtn = findViewById(R.id.notificationbtn);
        searchbtn = findViewById(R.id.searchbtn);
        settingsbtn = findViewById(R.id.settingsbtn);
        mAuth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference().child("Users");
        FeedUrlRef = FirebaseDatabase.getInstance().getReference().child("Feeds");
        IconGridView = findViewById(R.id.gridIconView);
        profilebtn.setOnClickListener(this);
        notificationbtn.setOnClickListener(this);
        searchbtn.setOnClickListener(this);
        settingsbtn.setOnClickListener(this);
        getid = getIntent().getStringExtra("USER_ID");
        IconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataModel iconcard = IconList.get(position);
                String url = iconcard.getFeedurl();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                openurlbrowser(url);
            }
        });
    }

    private void openurlbrowser(String url) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the URI.
        Intent browserintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserintent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When no one is signed in, only the toast shows; currentuserid stays null and neither
        // query runs.
        if (mAuth.getCurrentUser() == null) {
            Toast.makeText(this, "You are Not Logged In Please Login or Register", Toast.LENGTH_LONG).show();
        } else {
            currentuserid = mAuth.getCurrentUser().getUid();
            setprofileFromDb();
            setGridview();
            getdatafromFeeds();
        }
    }

    private void getdatafromFeeds() {

    }

    private void setGridview() {
        // orderByChild with equalTo returns only the Feeds children whose userid equals getid; the
        // read runs once and is not kept live.
        FeedUrlRef.orderByChild("userid").equalTo(getid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    // Cleared first so that a repeated onStart does not duplicate the cells.
                    IconList.clear();
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        DataModel feed = snap.getValue(DataModel.class);
                        IconList.add(feed);
                    }
                    CustomGrid_Adapter customAdapter = new CustomGrid_Adapter(Connected_Feed.this, IconList);
                    IconGridView.setAdapter(customAdapter);

                } catch (Exception e) {
                    Log.i("exception is", String.valueOf(e));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Connected_Feed.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setprofileFromDb() {
        // Same filter on Users. Each matching child overwrites the text views and the image, so
        // with several matches the last one read is what shows.
        userRef.orderByChild("userid").equalTo(getid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    for (DataSnapshot snap : snapshot.getChildren()) {
                        DataModel datamodel = snap.getValue(DataModel.class);
                        String usernamprofile = datamodel.getUsername();
                        String fullnameprofile = datamodel.getFullname();
                        String profileimageurl = datamodel.getProfileimageurl();
                        usernametv.setText(usernamprofile);
                        fullnametv.setText(fullnameprofile);
                        // Picasso shows the user drawable until the image arrives, and fit() waits
                        // for the view to be measured before sizing the download.
                        Picasso.with(Connected_Feed.this).load(profileimageurl).fit().placeholder(R.drawable.user).into(profilimgv);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The same listener is registered on four buttons, so the view reference decides which
        // handler runs.
        if (view == profilebtn) {
            sendusertoProfile();
        } else if (view == notificationbtn) {
            sendusertoNotification();
        } else if (view == searchbtn) {
            sendusertoSearch();
        } else if (view == settingsbtn) {
            senduserToSettengs();
        }
    }

    private void sendusertoSearch() {
    }

    private void sendusertoNotification() {
    }

    private void senduserToSettengs() {
    }

    private void sendusertoProfile() {
        // Passes currentuserid, the signed-in user's id, under the same USER_ID key this activity
        // reads.
        Intent profileitent = new Intent(this, My_Profile.class);
        profileitent.putExtra("USER_ID", currentuserid);
        startActivity(profileitent);
    }
}
