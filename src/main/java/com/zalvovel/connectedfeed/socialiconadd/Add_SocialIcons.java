/*
 * Adds one record under the "Icons" node each time the button is pressed, then reports the outcome
 * in a toast. The handler writes a map with iconUrl and iconTitle set to the number 1 and iconId
 * set to a newly generated key.
 */
package com.zalvovel.connectedfeed.socialiconadd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvovel.connectedfeed.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class Add_SocialIcons extends AppCompatActivity {

    Button socilbtn;
    private DatabaseReference SocilIconsRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__social_icons);

        socilbtn=findViewById(R.id.iconbtn);
        SocilIconsRef= FirebaseDatabase.getInstance().getReference().child("Icons");
        socilbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        saveDataToDatabase();
                    }
                }
        );

    }

    private void saveDataToDatabase() {
        // push().getKey() only generates a unique, time-ordered key on the device; nothing is
        // written at this step.
        String PostKey = SocilIconsRef.child("Icons").push().getKey();

        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("iconUrl", 1);
        postMap.put("iconTitle", 1);
        postMap.put("iconId", PostKey);

        // updateChildren writes these three fields under Icons/<PostKey> and leaves any other
        // fields at that path as they are.
        SocilIconsRef.child(PostKey).updateChildren(postMap).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {

                // The listener runs once the write has been confirmed or rejected by the server;
                // on failure the toast shows the exception text.
                if (task.isSuccessful()) {
                    Toast.makeText(Add_SocialIcons.this, "Icon Saved", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(Add_SocialIcons.this, task.getException().toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
