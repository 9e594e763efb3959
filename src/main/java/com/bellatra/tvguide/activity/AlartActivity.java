/*
 * Shows a CommonFunctions dialog with the strings Test and Ok as soon as it is created, without
 * any layout of its own.
 */
package com.bellatra.tvguide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellatra.tvguide.utils.CommonFunctions;

public class AlartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonFunctions.showDialog(this,"Test","Ok");
    }
}
