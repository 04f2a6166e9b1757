/*
 * Shows TabFragment as the main content. KaiFu swaps in the server timeline on top of it.
 */
package com.zendero.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendero.gamebox.fragment.ServiceOpenFragment;
import com.zendero.gamebox.fragment.TabFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, because the fragment manager brings back TabFragment and
        // a second add would duplicate it.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TabFragment()).commit();
    }

    public void KaiFu() {
        // Uses type 1. addToBackStack makes Back undo the replace and bring TabFragment back.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ServiceOpenFragment.getInstance(1))
                .addToBackStack(null).commit();
    }
}
