/*
 * Shows another user's profile, chosen by the "USER_ID" intent extra, to a signed-in viewer.
 * onCreate binds the views, the two buttons and the Firebase handles. onStart then either
 * redirects to Sign_In or queries the "Users" node once for the record whose userid matches. That
 * query sets the name, the picture and the username field, and the share action later sends that
 * field as plain text. The feed button opens Connected_Feed for the same id.
 */
package com.zalvovel.connectedfeed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class View_Profile_Activity extends AppCompatActivity implements View.OnClickListener{

    ImageView ProfileImageView;
    TextView UserNameTextView;
    Button ConnectedFeedButton,ShareProfileButtton;
    /**
     * Emptied before each result is added, so repeated onStart calls do not pile up entries.
     */
    private List<DataModel> profilelist;
    private FirebaseAuth mAuth;
    String currentuserid,getid,username;
    private DatabaseReference userRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__profile);

        ProfileImageView=findViewById(R.id.profileimgv);
        UserNameTextView=findViewById(R.id.usernameview);
        ConnectedFeedButton=findViewById(R.id.connectedfeedbtn);
        ShareProfileButtton=findViewById(R.id.shareprofilebtn);
        // This id, not the signed-in uid, decides which record is loaded and which feed is opened.
        getid=getIntent().getStringExtra("USER_ID");

        profilelist=new ArrayList<>();
        ConnectedFeedButton.setOnClickListener(this);
        ShareProfileButtton.setOnClickListener(this);
        mAuth=FirebaseAuth.getInstance();
        userRef= FirebaseDatabase.getInstance().getReference().child("Users");


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the profile is queried again on each return. Sign-in is opened
        // and this activity finished.
        if(mAuth.getCurrentUser() == null){
            Toast.makeText(this, "Please Login First", Toast.LENGTH_LONG).show();
            sendtoLogin();
        }else {
            // Kept only in this field; the query filters by getid.
            currentuserid = mAuth.getCurrentUser().getUid();
             setprofileFromDb();
        }
    }

    private void sendtoLogin() {
        Intent intent= new Intent(this, Sign_In.class);
        startActivity(intent);
        finish();
    }


    private void setprofileFromDb()
    {
        // The equalTo filter on userid returns every child with that value; the listener runs once
        // and is then removed.
        userRef.orderByChild("userid").equalTo(getid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing snapshot means no user has this id, and nothing on screen changes.
                if (dataSnapshot.exists()) {
                    String profileimageurl;
                    profilelist.clear();
                    // An exception while reading or mapping a child is logged. The views keep
                    // their previous content.
                    try {
                        // Later matches overwrite earlier ones, so the last matching child decides
                        // the displayed profile.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {

                            DataModel p = ds.getValue(DataModel.class);
                            profilelist.add(p);
                             username = p.getUsername();
                            profileimageurl = p.getProfileimageurl();
                            UserNameTextView.setText(username);
                            // The placeholder drawable shows while the image loads and stays if
                            // loading fails.
                            Picasso.with(View_Profile_Activity.this)
                                    .load(profileimageurl)
                                    .fit()
                                    .placeholder(R.drawable.user)
                                    .into(ProfileImageView);

                        }

                    } catch (Exception e) {
                        Log.i("exception is", String.valueOf(e));
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }



    @Override
    public void onClick(View v) {
        // Buttons are identified by reference because this activity is their shared listener.
        if(v== ConnectedFeedButton)
        {
            gotoConnectedFeed();
        }
        else if(v==ShareProfileButtton)
        {
            shareProfile();
        }

    }

    private void shareProfile() {
        Intent i=new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Connected Feed User Name");
        // username is null until the query callback has run, so an early share carries no text.
        i.putExtra(android.content.Intent.EXTRA_TEXT,username);
        startActivity(Intent.createChooser(i,"Share via"));
    }

    private void gotoConnectedFeed() {
        Intent intent=new Intent(this,Connected_Feed.class);
        intent.putExtra("USER_ID", getid);
        startActivity(intent);
    }
}
