/*
 * Validation runs in a fixed order: an empty email is reported before the password is checked, so
 * one click shows at most one toast. Only when both fields hold text does it call FirebaseAuth.
 * The task's listener then either starts MainActivity and finishes this screen, or toasts the
 * failure's message. onCreate must bind the fields and set this activity as the button's listener
 * before any click can reach signinuser.
 */
package com.zalvovel.connectedfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs the user in with email and password, then opens the home screen.
 */
public class Sign_In extends AppCompatActivity implements View.OnClickListener {

    private FirebaseAuth mAuth;
    EditText emailtxt, passwordtxt;
    Button signinbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign__in);
        mAuth = FirebaseAuth.getInstance();
        emailtxt = findViewById(R.id.emailtxt);
        passwordtxt = findViewById(R.id.passwordtxt);
        signinbtn = findViewById(R.id.signinbtn);
        signinbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the sign-in button starts a sign-in; a click from any other view reaching this
        // listener does nothing.
        if (view == signinbtn) {
            signinuser();
        }
    }

    private void signinuser() {
        String email = emailtxt.getText().toString();
        String password = passwordtxt.getText().toString();
        // The text is not trimmed, so an email made only of spaces passes this check and is sent
        // to FirebaseAuth.
        if (email.isEmpty()) {
            Toast.makeText(this, "Please Enter Email", Toast.LENGTH_LONG).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_LONG).show();
        } else {
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // The callback runs only once the task completes, so until then this screen
                    // stays open with the typed values.
                    if (task.isSuccessful()) {
                        sendusertoMain();
                    } else {
                        // The toast shows the exception's own message, for example "The email
                        // address is badly formatted." when the email is ann.example.com.
                        Toast.makeText(Sign_In.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private void sendusertoMain() {
        Intent mainintent = new Intent(this, MainActivity.class);
        startActivity(mainintent);
        // Finishing removes the sign-in form from the back stack, so pressing Back on the home
        // screen does not return to it.
        finish();
    }
}
