/*
 * Lets the signed-in user attach a URL to one of the icons stored under the Icons node. onStart
 * reads every Icons child once into IconList and binds it to the grid through CustomGrid_Adapter.
 * A grid tap uses its position to take the matching DataModel from that same list and opens
 * myFeedsDialog with the icon's id, image URL and title. Saving the dialog writes one new record
 * under Feeds that holds those icon fields, the typed URL and the uid that onStart stored in
 * currentuserid, so onStart must have run before a save.
 */
package com.zalvovel.connectedfeed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Add_Feed extends AppCompatActivity {
    private FirebaseAuth mAuth;
    /**
     * currentuserid is set in onStart and read when a feed is saved; iconId, iconTitle and iconUrl
     * hold the values of the icon tapped last.
     */
    String currentuserid, iconId;
    String iconTitle;
    String iconUrl;
    private DatabaseReference FeedUrlRef;
    Button homebtn;
    DatabaseReference datbaseIconRef;
    /**
     * Backs the grid adapter, so grid positions are indices into this list; it is cleared and
     * refilled on each onStart.
     */
    List<DataModel> IconList;
    GridView IconGridView;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__feed);
        mAuth = FirebaseAuth.getInstance();
        IconGridView = findViewById(R.id.gridIconView);
        IconList = new ArrayList<>();
        FeedUrlRef = FirebaseDatabase.getInstance().getReference().child("Feeds");
        datbaseIconRef = FirebaseDatabase.getInstance().getReference().child("Icons");
        homebtn = findViewById(R.id.homebtn);
        // Opens MainActivity on top of this screen; this activity is not finished, so it stays on
        // the back stack.
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                Intent homeintent = new Intent(Add_Feed.this, MainActivity.class);
                startActivity(homeintent);
            }
        });

        IconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
                // The position matches the IconList index because the adapter was built over this
                // same list.
                DataModel iconcard = IconList.get(position);
                iconId = iconcard.getIconId();
                iconUrl = iconcard.getIconUrl();
                iconTitle = iconcard.getIconTitle();
                myFeedsDialog(iconId,iconUrl,iconTitle);
            }
        });
    }



    @Override
    protected void onStart () {
        super.onStart();
        currentuserid = mAuth.getCurrentUser().getUid();

        // Single read: the listener is removed after the first result, so later changes under
        // Icons reach the grid only on the next onStart.
        datbaseIconRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange (@NonNull DataSnapshot snapshot){
                try {
                    // Clearing first keeps icons from being listed twice when onStart runs again
                    // after the user returns to this screen.
                    IconList.clear();
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        DataModel icon = snap.getValue(DataModel.class);
                        IconList.add(icon);
                    }
                    CustomGrid_Adapter customAdapter = new CustomGrid_Adapter(Add_Feed.this, IconList);
                    IconGridView.setAdapter(customAdapter);

                } catch (Exception e) {
                    // A child that cannot be converted to DataModel lands here, and setAdapter is
                    // then skipped.
                    Log.i("exception is", String.valueOf(e));
                }
            }

            @Override
            public void onCancelled (@NonNull DatabaseError error){
                Toast.makeText(Add_Feed.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void myFeedsDialog(String iconid,String iconurl,String icontitel){
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.customadd_dialog);
        final EditText socialurl=dialog.findViewById(R.id.socialUrltxt);
        Button savebtn=dialog.findViewById(R.id.savebtn);
        Button cancelbtn=dialog.findViewById(R.id.cancelbtn);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = socialurl.getText().toString();
                // push().getKey() only generates a unique, time-ordered key on the client and
                // writes nothing; the record itself is written as a child of FeedUrlRef under that
                // key.
                String current_id = FeedUrlRef.child("Feeds").push().getKey();
                // These key names are what DataModel reads back. feedurl and userid must keep this
                // spelling, because Connected_Feed queries on userid and calls getFeedurl.
                final HashMap<String, Object> feedMap = new HashMap<>();
                feedMap.put("iconUrl", iconurl);
                feedMap.put("iconTitle", icontitel);
                feedMap.put("iconId", iconid);
                feedMap.put("feedurl", url);
                feedMap.put("userid",currentuserid);
                FeedUrlRef.child(current_id).updateChildren(feedMap).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // On failure the dialog stays open so the user can try again, and the
                        // exception text is shown in a toast.
                        if (task.isSuccessful()) {
                            Toast.makeText(Add_Feed.this, "Url Saved", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            String error = task.getException().toString();
                            Toast.makeText(Add_Feed.this, error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
