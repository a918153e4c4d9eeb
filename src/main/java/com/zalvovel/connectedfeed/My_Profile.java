/*
 * Shows the profile whose id arrives in the "USER_ID" intent extra, and only to a signed-in user.
 * onCreate binds the views and click handlers and gets the Firebase handles. onStart then either
 * sends the user to Sign_In or runs a one-time query on the "Users" node that fills in the name
 * and picture. The username field, set by that query, is also what the share button sends as plain
 * text. The other buttons open Connected_Feed for the same profile id, or sign out and open
 * MainActivity.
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

public class My_Profile extends AppCompatActivity implements View.OnClickListener{

    ImageView ProfileImageView;
    TextView UserNameTextView;
    Button ConnectedFeedButton,ShareProfileButtton,loguotbtn;
    /**
     * Cleared before each query result is added, so it holds only the profiles from the latest
     * query.
     */
    private List<DataModel> profilelist;
    private FirebaseAuth mAuth;
    /**
     * getid is the profile being shown and currentuserid is the signed-in user's uid; username is
     * written by the query callback and read by shareProfile.
     */
    String currentuserid,getid,username;
    private DatabaseReference userRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__profile);

        ProfileImageView=findViewById(R.id.profileimgv);
        UserNameTextView=findViewById(R.id.usernameview);
        ConnectedFeedButton=findViewById(R.id.connectedfeedbtn);
        ShareProfileButtton=findViewById(R.id.shareprofilebtn);
        loguotbtn=findViewById(R.id.logoutprofilebtn);
        // The profile shown and passed on to Connected_Feed is chosen by this extra, not by who is
        // signed in.
        getid=getIntent().getStringExtra("USER_ID");

        profilelist=new ArrayList<>();
        ConnectedFeedButton.setOnClickListener(this);
        ShareProfileButtton.setOnClickListener(this);
        loguotbtn.setOnClickListener(this);
        mAuth=FirebaseAuth.getInstance();
        userRef= FirebaseDatabase.getInstance().getReference().child("Users");


    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the profile is fetched again on
        // every return. Without a signed-in user this activity is finished, so Back from sign-in
        // does not come back here.
        if(mAuth.getCurrentUser() == null){
            Toast.makeText(this, "Please Login First", Toast.LENGTH_LONG).show();
            sendtoLogin();
        }else {
            // The uid is stored, but the query below filters by getid rather than by this value.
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
        // Matches the children of "Users" whose userid field equals getid; the single-value
        // listener fires once with all matches and then detaches, so later database edits show
        // only after the next onStart.
        userRef.orderByChild("userid").equalTo(getid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // With no match the snapshot does not exist and the views keep their layout
                // defaults.
                if (dataSnapshot.exists()) {
                    String profileimageurl;
                    profilelist.clear();
                    // Any exception ends the loop, is logged and leaves the views as they were.
                    try {
                        // Each match overwrites the text and image, so with two matching records
                        // the second one's name and picture are what remain.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {

                            DataModel p = ds.getValue(DataModel.class);
                            profilelist.add(p);
                             username = p.getUsername();
                            profileimageurl = p.getProfileimageurl();
                            UserNameTextView.setText(username);
                            // fit() scales the image to the ImageView's measured size, and the
                            // placeholder shows until the download finishes or if it fails.
                            Picasso.with(My_Profile.this)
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
        // One listener serves all three buttons, so the clicked view is told apart by reference.
        if(v== ConnectedFeedButton)
        {
            gotoConnectedFeed();
        }
        else if(v==ShareProfileButtton)
        {
            shareProfile();
        }
        else if(v==loguotbtn)
        {
            logoutfromdbandsendTomain();
        }
    }

    /**
     * The activity is not finished here; if Back returns to it, onStart finds no user and opens
     * sign-in.
     */
    private void logoutfromdbandsendTomain() {
        mAuth.signOut();
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    private void shareProfile() {
        Intent i=new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        // username stays null until the query has returned, so sharing earlier sends no text.
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Connected Feed User Name");
        i.putExtra(android.content.Intent.EXTRA_TEXT,username);
        startActivity(Intent.createChooser(i,"Share via"));
    }

    private void gotoConnectedFeed() {
        Intent intent=new Intent(this,Connected_Feed.class);
        // Forwards the viewed profile's id rather than the signed-in user's uid.
        intent.putExtra("USER_ID", getid);
        startActivity(intent);
    }
}
