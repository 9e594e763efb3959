/*
 * Collects a search term for one category and hands it to ActivitySearchResult. onCreate binds the
 * views and reads tab_name and s_name from the launching intent to build the hint and toolbar
 * title. It then attaches the button listener, which forwards the trimmed text as searched_word
 * and s_name as t_name; the result screen compares that value with Channel, Program or Artist.
 */
package com.bellatra.tvguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class ActivitySearch extends AppCompatActivity
{
    public Button btn;
    public EditText etv;
    public String searched_word,t_name="",s_name="";
    private ProjectSetting ps;
    private Toolbar toolbar;
    private DatabaseHelper db;
    private boolean isStart,isEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_call_search);
        initComponent();
        clickedFunc();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {

        etv = (EditText) findViewById(R.id.etv);
        btn = (Button) findViewById(R.id.btn);

        Intent i = getIntent();
        t_name = i.getStringExtra("tab_name");
        s_name = i.getStringExtra("s_name");
        // Language 1 uses tab_name for the hint and any other language uses s_name; both get a
        // trailing question mark.
        if(getLanguage()==1){etv.setHint(t_name + "?");}
        else {etv.setHint(s_name+"?");}

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(t_name);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for back buttons
    }



    private void clickedFunc() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps leading and trailing spaces out of the LIKE pattern on the result
                // screen. An empty entry is still sent.
                searched_word = etv.getText().toString().trim();
                Intent intent = new Intent(ActivitySearch.this, ActivitySearchResult.class);
                intent.putExtra("searched_word", searched_word);
                intent.putExtra("t_name", s_name);
                startActivity(intent);

            }
        });
    }
    /**
     * Opens the shared DatabaseHelper, reads the language from the settings row and closes the
     * helper before returning. The new ProjectSetting is replaced at once by the result of
     * getSettings.
     */
    private int getLanguage() {

        db = DatabaseHelper.getInstance();
        ps = new ProjectSetting();
        ps = db.getSettings();
        int lang = ps.getLanguage();
        db.closeDB();
        return lang;
    }
}
