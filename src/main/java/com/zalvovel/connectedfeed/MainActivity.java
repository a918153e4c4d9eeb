/*
 * Lists every child of Users and routes the user onward. onStart records the signed-in uid, or,
 * when nobody is signed in, opens Sign_In and finishes; the Users read runs in both cases. Tapping
 * a row passes that record's userid to View_Profile_Activity, and the social button opens
 * Add_Feed. The profile item in the bottom navigation opens My_Profile with currentuserid, which
 * stays null until onStart finds a signed-in user.
 */
package com.zalvovel.connectedfeed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private FirebaseAuth mAuth;
    ImageView searchbtn, settingsbtn, profilebtn, notificationbtn;
    String currentuserid;
    Button socilbtn;
    Button btnone;
    Button btntwo;
    ListView listView;
    /**
     * Backs the list adapter, so list positions index into it; its contents are replaced on each
     * Users read.
     */
    List<DataModel> userList;
    private DatabaseReference userRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(this);
        mAuth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference().child("Users");
        userList = new ArrayList<>();
        btnone = findViewById(R.id.btn1);
        btntwo = findViewById(R.id.btn2);
        socilbtn = findViewById(R.id.socilbtn);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the userid field stored inside the Users record, not the Firebase key of
                // that child.
                DataModel userview = userList.get(position);
                String users = userview.getUserid();

                gotoprofileViewActivity(users);
            }
        });

        btnone.setOnClickListener(this);
        btntwo.setOnClickListener(this);
        socilbtn.setOnClickListener(this);

    }


    private void gotoprofileViewActivity(String s) {
        Intent viewprofileitent = new Intent(this, View_Profile_Activity.class);
        // Same USER_ID extra key that Connected_Feed reads with getStringExtra.
        viewprofileitent.putExtra("USER_ID", s);
        startActivity(viewprofileitent);
    }


    @Override
    public void onClick(View view) {
        // Both btn1 and btn2 trigger the same reload of the user list.
        if (view == btnone) {
            setUserlistFromDb();
        } else if (view == btntwo) {
            setUserlistFromDb();
        } else if (view == socilbtn) {
            startActivity(new Intent(this, Add_Feed.class));
        }
    }

    private void sendusertoProfile() {
        Intent profileitent = new Intent(this, My_Profile.class);
        profileitent.putExtra("USER_ID", currentuserid);
        startActivity(profileitent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mAuth.getCurrentUser() != null) {
            currentuserid = mAuth.getCurrentUser().getUid();
        } else {
            // finish removes this activity from the back stack, so Back from Sign_In does not
            // return here; the toast is still shown afterward.
            sendusertoLogin();
            Toast.makeText(this, "You are Not Logged In Please Login or Register", Toast.LENGTH_LONG).show();
        }
        setUserlistFromDb();
    }

    private void sendusertoLogin() {
        Intent loginintent = new Intent(this, Sign_In.class);
        startActivity(loginintent);
        finish();
    }

    private void setUserlistFromDb() {
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared before parsing, so repeat reads from onStart or the two buttons replace
                // the rows instead of appending to them.
                userList.clear();
                try {
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        DataModel user = snap.getValue(DataModel.class);
                        userList.add(user);
                    }
                    ListView_Adapter customAdapter = new ListView_Adapter(MainActivity.this, userList);
                    listView.setAdapter(customAdapter);
                } catch (Exception e) {
                    // A child that fails to convert stops the loop and leaves the list partly
                    // filled, with no new adapter set.
                    Log.i("exception is", String.valueOf(e));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected. Home, inbox and search only change the
        // selection, profile also opens My_Profile, and any other id returns false so the
        // selection stays as it was.
        switch (item.getItemId()) {
            case R.id.navigation_home:
            case R.id.navigation_inbox:
                return true;
            case R.id.navigation_profile:
                sendusertoProfile();
                return true;
            case R.id.navigation_search:
                return true;
        }
        return false;
    }

    private void senduserToSettengs() {
    }

    private void sendusertoNotification() {
    }

    private void sendusertoSearch() {
    }
}
