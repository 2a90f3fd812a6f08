/*
 * Builds a grid-reference entry screen entirely in code, restores the last saved grid reference
 * and compass flag from shared preferences, and opens screen2 when OK is pressed.
 * definecanvaslayout must run before the preferences are read, because it creates the ngr and
 * txtusecompass fields that onCreate then fills. Rows added by the Add button show up in the list,
 * and tapping a row copies its text into the grid-reference box.
 */
package com.fendatro.os_navigator;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CopyOfMainActivity extends ListActivity
{
	 Button btnAdd;
	 Button btnNgr;
	 EditText ngr;
	 TextView lblngr;
	 ListView list;
	 ArrayAdapter<String> adapter;
	 /**
	  * Backing store for adapter; rows appended here appear only once notifyDataSetChanged is
	  * called.
	  */
	 ArrayList<String> listItems=new ArrayList<String>();
	 /**
	  * Numbers the rows that addItems adds; it is post-incremented, so the first row reads
	  * "Clicked : 0".
	  */
	 int clickCounter=0;
	 /**
	  * Fixed height in pixels for each of the three top rows built in definecanvaslayout.
	  */
	 public static final int mButtonHeight = 100;
	 public static final int mButtonWidth=80;
	 TextView lblusecompass;
	 EditText txtusecompass;
	 /**
	  * MainActivity uses the same preferences file name and the same "ngr" and "usecompass" keys.
	  */
	 public static final String PREFS_NAME = "OSNavPrefsFile";
	 /**
	  * onCreate overwrites this with the stored "ngr" value, and that lookup falls back to an
	  * empty string, not to this value.
	  */
	 String globngr = "SE031044";

	 @Override
    public void onCreate(Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        // The adapter wraps listItems directly, so later additions to that list reach the view.
        adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
        
        
        setListAdapter(adapter);
        
        // Creates every widget; reading preferences into ngr or txtusecompass before this call
        // would dereference null fields.
        definecanvaslayout();

    	// Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Empty until a grid reference has been saved, so the box starts blank on first run.
        globngr = settings.getString("ngr", "");
        ngr.setText(globngr);
        // Defaults to "Y" on first run, which matches the text definecanvaslayout already set.
        txtusecompass.setText(settings.getString("usecompass", "Y"));

        
        btnAdd.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View arg0) 
			{
				addItems();
			}
		});

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) 
			{
				// Rows are plain strings from listItems, so the cast holds; the whole row text,
				// such as "Clicked : 3", replaces the grid reference.
				String selectedFromList =(String) (list.getItemAtPosition(myItemInt));
				ngr.setText(selectedFromList);
			}
		});

        btnNgr.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View arg0) 
			{
				// Both fields are written with commit, which saves synchronously, so they are
				// stored before screen2 starts.
				globngr = ngr.getText().toString();
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("ngr", globngr);
				editor.putString("usecompass", txtusecompass.getText().toString());
				editor.commit();
		          Intent i = new Intent(CopyOfMainActivity.this, screen2.class);
		          startActivity(i);  
				
			}
		});
     }
	 
	 /**
	  * Does the same as addItems() and ignores the View argument.
	  */
	 public void addItems(View v)
	 {
         listItems.add("Clicked : "+clickCounter++);
         adapter.notifyDataSetChanged();
	 }

	 public void addItems()
	 {
         listItems.add("Clicked : "+clickCounter++);
         adapter.notifyDataSetChanged();
	 }
	 
	 /**
	  * Stacks three fixed-height rows (grid reference with OK, compass flag, Add button with the
	  * list) above a filling sublayout in a white vertical layout, then installs it as the content
	  * view.
	  */
	 public void definecanvaslayout()
	 {
		 //==================== CANVAS LAYOUT ============================
		 LinearLayout mainlinelayout = new LinearLayout(this);  
		 mainlinelayout.setOrientation(LinearLayout.VERTICAL);  
		 mainlinelayout.setLayoutParams(new LinearLayout.LayoutParams(  
		 LinearLayout.LayoutParams.FILL_PARENT,   
		 LinearLayout.LayoutParams.FILL_PARENT, 1.0f));  
		
		 mainlinelayout.setBackgroundColor(Color.WHITE);
		 mainlinelayout.setKeepScreenOn(true);
		 
		 LinearLayout toplayout = new LinearLayout(this);  
		 toplayout.setOrientation(LinearLayout.HORIZONTAL);  
		 toplayout.setLayoutParams(new LinearLayout.LayoutParams(  
		 LinearLayout.LayoutParams.FILL_PARENT,   
		 mButtonHeight, 1.0f));  
		 toplayout.setGravity(Gravity.TOP);  
		 toplayout.setBackgroundColor(Color.TRANSPARENT);

		 LinearLayout toplayout1 = new LinearLayout(this);  
		 toplayout1.setOrientation(LinearLayout.HORIZONTAL);  
		 toplayout1.setLayoutParams(new LinearLayout.LayoutParams(  
		 LinearLayout.LayoutParams.FILL_PARENT,   
		 mButtonHeight, 1.0f));  
		 toplayout1.setGravity(Gravity.TOP);  
		 toplayout1.setBackgroundColor(Color.TRANSPARENT);

		 LinearLayout toplayout2 = new LinearLayout(this);  
		 toplayout2.setOrientation(LinearLayout.HORIZONTAL);  
		 toplayout2.setLayoutParams(new LinearLayout.LayoutParams(  
		 LinearLayout.LayoutParams.FILL_PARENT,   
		 mButtonHeight, 1.0f));  
		 toplayout2.setGravity(Gravity.TOP);  
		 toplayout2.setBackgroundColor(Color.TRANSPARENT);

		 btnNgr = new Button(this);
		 ngr = new EditText(this);
		 lblngr = new TextView(this);
         list=new ListView(this);
         // ListActivity expects a ListView with this id in its content view and throws when none
         // is found after setContentView.
         list.setId(android.R.id.list);
         btnAdd = new Button(this);
         btnAdd.setText("Add to list");
         lblusecompass = new TextView(this);
		 txtusecompass = new EditText(this);
		 
         lblngr.setText("Grid Ref:");
		 lblusecompass.setText("Use compass (Y/N):");
		 txtusecompass.setText("Y");
         btnNgr.setText("OK");
         ngr.setWidth(160);
         btnNgr.setTextSize(20);
         ngr.setTextSize(20);
         
         toplayout.addView(lblngr);
         toplayout.addView(ngr);

         toplayout1.addView(lblusecompass);
         toplayout1.addView(txtusecompass);

         // Added after the text field, so OK sits to the right of the grid-reference box on the
         // first row.
         toplayout.addView(btnNgr);

         toplayout2.addView(btnAdd);
         toplayout2.addView(list);
 
		 LinearLayout sublayout = new LinearLayout(this);  
		 sublayout.setOrientation(LinearLayout.VERTICAL);  
		 sublayout.setLayoutParams(new LinearLayout.LayoutParams(  
		 LinearLayout.LayoutParams.FILL_PARENT,   
		 LinearLayout.LayoutParams.FILL_PARENT, 1.0f));  
		 sublayout.setBackgroundColor(Color.TRANSPARENT);
		 sublayout.setGravity(Gravity.CENTER);
		
		// Create a drawable
		Drawable drawable = new Drawable() {
		  private Paint paint = new Paint();
		  
		  public void draw(Canvas canvas) {
		  }

		  public void setAlpha(int alpha) {
			  
		  }

		  public void setColorFilter(ColorFilter cf) {

		  }

		  public int getOpacity() {
		    return 0;
		  }
		};
		
		
		sublayout.setBackgroundDrawable(drawable);

		 mainlinelayout.addView(toplayout);
		 mainlinelayout.addView(toplayout1);		 
		 mainlinelayout.addView(toplayout2);		 
		 mainlinelayout.addView(sublayout);  
		   
		 setContentView(mainlinelayout);  
	 }
}
