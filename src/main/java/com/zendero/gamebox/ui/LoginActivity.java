/*
 * Shows RegisterFragment as the activity's whole content.
 */
package com.zendero.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendero.gamebox.fragment.RegisterFragment;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new RegisterFragment()).commit();
    }
}
