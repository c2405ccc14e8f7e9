/*
 * Stand-in for the nononsense file picker's activity (the picker is not served). The app only
 * opens it below Android 5, which its minSdk excludes; it returns no choice.
 */
package com.nononsenseapps.filepicker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FilePickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
