// Stand-in for MSAL's interactive sign-in pages: the user types their Microsoft account's e-mail
// and signs in, or cancels. The answer goes straight to the PublicClientApplication that started
// this, so the calling activity needn't pass any result on.
package com.microsoft.identity.client;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Any address that matches the platform's e-mail pattern signs in, with no password asked; Sign
 * in, Cancel and Back each end the activity through signInFinished, with null meaning cancel.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in to your Microsoft account");
        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                email.setError("Enter your account's e-mail");
                return;
            }
            finishWith(address);
        });
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(null));
        form.addView(title);
        form.addView(email);
        form.addView(signIn);
        form.addView(cancel);
        setContentView(form);
    }

    @Override
    public void onBackPressed() {
        finishWith(null);
    }

    private void finishWith(String username) {
        PublicClientApplication.signInFinished(username);
        finish();
    }
}
