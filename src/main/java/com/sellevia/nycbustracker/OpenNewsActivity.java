package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OpenNewsActivity extends Activity {
	
	String page_url,img_url,newsType,newsTitle,newsDescription,newsDate;
	String trimTitle;
	String title = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_news);
		Intent i = getIntent();
		page_url = i.getStringExtra("page_url");
		img_url = i.getStringExtra("img_url");
		newsType = i.getStringExtra("newsType");
		newsTitle = i.getStringExtra("newsTitle");
		newsDescription = i.getStringExtra("newsDescription");
		newsDate = i.getStringExtra("newsDate");


		// A heading is built only when newsType contains "ago"; else it stays empty. With an empty
		// start string the slice begins at index 0, so "abc\ndef" gives "abc". The text needs a
		// newline or substring throws.
		if (newsType.contains("ago")){
			trimTitle = getSubString(newsType, "\n", "");



		    title = "<font color='#ffffff'>" + trimTitle + "</font>";
		  
		}
		
		TextView tvTitle = (TextView)findViewById(R.id.tvBigTitle);
		 Typeface tf = Typeface.createFromAsset(getAssets(),
		            "gxm.ttf");
		tvTitle.setTypeface(tf);
		tvTitle.setText(Html.fromHtml(title));
		TextView tvNewTitle = (TextView)findViewById(R.id.tvTitle);
		tvNewTitle.setText(newsTitle);
		TextView tvNewsDate = (TextView)findViewById(R.id.tvDate);
		tvNewsDate.setText(newsDate);
		TextView tvDescription = (TextView)findViewById(R.id.tvDescription);

		if (newsType.contains("mist")) {
			// Keeps the text from the first space up to " [", e.g. "Delay on A [x]" gives " on A".
			String newTitle = getSubString(newsDescription, " [", " ");
			tvDescription.setText(newTitle, TextView.BufferType.SPANNABLE);
		}
		else
			tvDescription.setText(newsDescription);

		
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		ImageButton btnBack = (ImageButton) findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenNewsActivity.this.finish();
			}
		});
		
	}
	
	 /**
	  * Returns the text from the first occurrence of start1 up to the first occurrence of end1. It
	  * throws if end1 is absent or occurs before start1.
	  */
	 public static String getSubString(String str1, String end1, String start1) {
	            //Find the position of the char sequence 'end'
	        int endIndex1=str1.indexOf(end1);
	            //Find the position of the char sequence 'start'
	        int startIndex1=str1.indexOf(start1);
	            //Get substring from the positions of startIndex and endIndex
	        String subString=str1.substring(startIndex1,endIndex1);
	            //Return the substring
	        return subString;
	    }
	
	/**
	 * Hands back an empty placeholder at once, fills it when the download finishes, and
	 * invalidates the container so it redraws.
	 */
	public class URLImageParser implements Html.ImageGetter {
	    Context c;
	    View container;

	    /***
	     * Construct the URLImageParser which will execute AsyncTask and refresh
	     * the container
	     */
	    public URLImageParser(View t, Context c) {
	        this.c = c;
	        this.container = t;
	    }

	    @Override
	    public URLDrawable getDrawable(String source) {
	        URLDrawable urlDrawable = new URLDrawable();

	        // get the actual source
	        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
	                urlDrawable);

	        asyncTask.execute(source);

	        // return reference to URLDrawable which will asynchronously load the
	        // image specified in the src tag
	        return urlDrawable;
	    }

	    /***
	     * Async task to get the Drawable and refresh the container with
	     * it when ready.
	     * 
	     */
	    public class ImageGetterAsyncTask extends
	            AsyncTask<String, Void, Drawable> {
	        URLDrawable urlDrawable;

	        public ImageGetterAsyncTask(URLDrawable d) {
	            this.urlDrawable = d;
	        }

	        @Override
	        protected Drawable doInBackground(String... params) {
	            String source = params[0];
	            return fetchDrawable(source);
	        }

	        @Override
	        protected void onPostExecute(Drawable result) {
	            // On a failed fetch the placeholder stays empty and draws nothing.
	            if (result == null) {
	                return;
	            }
	            // set the correct bound according to the result from HTTP call
	            urlDrawable
	                    .setBounds(0, 0, result.getIntrinsicWidth(),
	                            result.getIntrinsicHeight());

	            // change the reference of the current drawable to the result from
	            // the HTTP call
	            urlDrawable.drawable = result;

	            // redraw the image by invalidating the container
	            URLImageParser.this.container.invalidate();
	        }

	        /***
	         * Get the Drawable from URL
	         */
	        public Drawable fetchDrawable(String urlString) {
	            try (InputStream is = fetch(urlString)) {
	                // createFromStream returns null for data it can't decode; the resulting
	                // exception is caught and turned into a null result.
	                Drawable drawable = Drawable.createFromStream(is, "src");
	                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
	                        + drawable.getIntrinsicHeight());
	                return drawable;
	            } catch (Exception e) {
	                return null;
	            }
	        }

			private InputStream fetch(String urlString) throws MalformedURLException, IOException {
			            DefaultHttpClient httpClient = new DefaultHttpClient();
			            HttpGet request = new HttpGet(urlString);
			            HttpResponse response = httpClient.execute(request);
			            return response.getEntity().getContent();
			}
	    }
	}
	
	public class URLDrawable extends BitmapDrawable {
	    // the drawable that you need to set, you could set the initial drawing
	    // with the loading image if you need to
	    protected Drawable drawable;

	    @Override
	    public void draw(Canvas canvas) {
	        // override the draw to facilitate refresh function later
	        if(drawable != null) {
	            // Until the download completes, drawable is null and nothing is drawn.
	            drawable.draw(canvas);
	        }
	    }
	}	
}
