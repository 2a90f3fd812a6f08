/*
 * Shows the activity_main layout and restores the saved grid reference, its description and the
 * compass flag from shared preferences. It then fills the list with lines read from a text file on
 * external storage. Tapping a row splits it into a description and a grid reference. addItems
 * saves the current fields, with the checkbox stored as "Y" or "N" under the same keys, and then
 * starts screen2.
 */
package com.fendatro.os_navigator;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends ListActivity {

	Button btnAdd;
	Button btnNgr;
	EditText ngr;
	EditText ngrdesc;
	CheckBox chkusecompass;
    ArrayAdapter<String> adapter;
    ArrayList<String> listItems=new ArrayList<String>();
    int clickCounter=0;
	 public static final String PREFS_NAME = "OSNavPrefsFile";
	 /**
	  * onCreate replaces this with the stored "ngr" value or an empty string before anything is
	  * shown.
	  */
	 String globngr = "SE031044";
	 EditText txtusecompass;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_main);
	    // Wraps listItems directly, so rows that listItems() appends appear once
	    // notifyDataSetChanged is called.
	    adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
	    setListAdapter(adapter);

		// These views come from activity_main, so they can be looked up only after setContentView.
		ngr = (EditText) findViewById(R.id.editText1);
		ngrdesc = (EditText) findViewById(R.id.editText2);
		chkusecompass = (CheckBox) findViewById(R.id.checkBox1);


    	// Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        globngr = settings.getString("ngr", "");
        if (globngr != null)
        {
        	ngr.setText(globngr);
        }

        // The description defaults to "-" when none has been saved.
        String strngrdesc = settings.getString("ngrdesc", "-");
        if(strngrdesc != null)
        {
        	ngrdesc.setText(strngrdesc);
        }

        String strusecompass = settings.getString("usecompass", "Y");
        // A missing key counts as "Y". A stored value checks the box only when it is exactly "Y",
        // so "y" or "N" leaves it unchecked.
        if (strusecompass != null && strusecompass.equals("Y"))
        {
        	chkusecompass.setChecked(true);
        }
        else
        {
        	chkusecompass.setChecked(false);
        }

        final ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                String selectedFromList =(String) (lv.getItemAtPosition(myItemInt));
                Toast.makeText(MainActivity.this.getBaseContext(), "Selected:" +selectedFromList, Toast.LENGTH_SHORT).show();
                // Rows are expected as "<desc>: <ngr>"; +2 skips the colon and the space after it.
                // For "Home: SE031044" the colon is at 4, so ngr becomes "SE031044" and the
                // description "Home". Rows of 8 characters or fewer only set the description, and
                // rows without a colon set neither. A long row ending in the colon clears ngr.
                int colon = selectedFromList.indexOf(":");
                if (colon < 0) return;
                if (selectedFromList.length() > 8)
                {
                	ngr.setText(selectedFromList.substring(Math.min(colon+2,selectedFromList.length()),selectedFromList.length()));
                }
                ngrdesc.setText(selectedFromList.substring(0,colon));
            }
        });
        // Runs after the adapter is attached, so each row read from the file is displayed.
        listItems();
	}


	/**
	 * The View argument is unused. The checkbox state is turned into the same "Y"/"N" text that
	 * onCreate parses back.
	 */
	public void addItems(View v)
	 {
		 String strusecompass;
		 if (chkusecompass.isChecked())
		 {
			 strusecompass = "Y";
		 }
		 else
		 {
			 strusecompass = "N";
		 }
         // Save preferences

		 globngr = ngr.getText().toString();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ngr", globngr);
        editor.putString("ngrdesc", ngrdesc.getText().toString());
        editor.putString("usecompass", strusecompass);
        // commit saves synchronously, so the values are stored before screen2 starts.
        editor.commit();
        Intent i = new Intent(MainActivity.this, screen2.class);
        startActivity(i);
	 }
	 public void listItems()
	 {
		 try
		 {
		 	 // Each line of this file becomes one row, which the click handler in onCreate splits
		 	 // at its first colon.
		 	 File myFile = new File("/sdcard/mysdfile.txt");
			 FileInputStream fIn = new FileInputStream(myFile);
			 BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
			 String aDataRow = "";
			 while ((aDataRow = myReader.readLine()) != null)
			 {
				 listItems.add(aDataRow);
				 adapter.notifyDataSetChanged();
			 }
			 myReader.close();
		 }
		 catch (Exception e)
		 {
			 // Any failure, such as a missing file or no storage access, shows the exception
			 // message in a toast. Rows read before the failure stay in the list.
			 Toast.makeText(getBaseContext(), e.getMessage(),
			 Toast.LENGTH_SHORT).show();
		 }
	 }
}
