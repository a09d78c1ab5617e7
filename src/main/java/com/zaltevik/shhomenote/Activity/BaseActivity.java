package com.zaltevik.shhomenote.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Superclass of every screen.
 */
public class BaseActivity extends AppCompatActivity {
}
