/*
 * Empty screen with no layout set; the search field opens it.
 */
package com.zendero.gamebox.ui;

import android.support.v7.app.AppCompatActivity;

public class LookUpActivity extends AppCompatActivity {
}
