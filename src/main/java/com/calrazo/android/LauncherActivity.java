package com.calrazo.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class LauncherActivity extends Activity implements View.OnClickListener {

	private TextView txt;
	protected GoHomeAfterDelay mDelayTask = null;
	public class GoHomeAfterDelay extends AsyncTask<Integer, Integer, Integer> {

		// Flag that indicates that the task was cancelled
		private boolean mCancelled = false;
		// Reference to the Activity
		private LauncherActivity mActivity = null;

		/**
		 * Constructs an instance of GoHomeAfterDelay
		 * @param context A reference to the activity that launched
		 */
		public  GoHomeAfterDelay(LauncherActivity context) {
			mActivity = context;
		}

		/**
		 * Drops the reference to the activity.
		 */
		public void disconnect() {
			mActivity = null;
		}

		/**
		 * The user-defined method that actually performs the task on a background thread.
		 * The returned Integer is automatically passed back to onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Integer... delayValues) {
			// The argument is the number of milliseconds to wait before returning.
			int delay = delayValues[0];

			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// Do nothing
			}

			if(isCancelled())
				return 0;
			else
				return 1;
		}

		/**
		 * The user-defined method that runs on the UI thread when the background
		 * task is cancelled.
		 */
		@Override
		protected void onCancelled() {
			mCancelled = true;
		}

		/**
		 * The user-defined method that runs on the UI thread. The Integer
		 * passed in is the value by doInBackground().
		 */
		@Override
		protected void onPostExecute(Integer result) {

			if (!mCancelled && (mActivity != null)) {

				mActivity.goHome(true);

			}

			mActivity.mDelayTask = null;

		}

	}

	public void goHome(boolean withAnimation) {
		try  
		{
			String name = "";
			StoreCredentials store = new StoreCredentials(this);
			List<String> list = store.selectAll();
			Cursor cur = store.selectUser();
			Bundle b = new Bundle();
				
			if (list.size()==0) {
				Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				b.putInt("listsize", list.size());
				intent.putExtras(b);
				startActivity(intent);
			}
			else {
				if ((list.size()>0) && (cur.moveToFirst())) {
					name=cur.getString(cur.getColumnIndex("name"));
					if (!name.matches("")) {
						
						GroupContactList.setUserNumber(cur.getString(cur.getColumnIndex("name")));
						GroupContactList.setUserpassword(cur.getString(cur.getColumnIndex("password")));
						Intent intent = new Intent(LauncherActivity.this, Activity1.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						b.putInt("listsize", list.size());
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
			cur.close();
		}

		catch (Exception ex) {
			Toast.makeText(getBaseContext(),"Application could not launch.", Toast.LENGTH_LONG).show();
		}


		if (withAnimation)
			finish();
	}

	public void onClick(View v) {
		if (mDelayTask != null) 
			mDelayTask.cancel(true);
		goHome(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		ImageView splashImage = (ImageView)findViewById(R.id.splash_image);
		splashImage.setOnClickListener(this);
		BitmapFactory.decodeResource(getResources(), R.drawable.splash);

		long animationDuration=2500;

		AnimationSet set = new AnimationSet(true);

		//Fade in
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(animationDuration);
		set.addAnimation(animation);

		//Scale up
		animation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(animationDuration);
		set.addAnimation(animation);
		splashImage.startAnimation(set);

		final int delay = 3000; 
		mDelayTask = new GoHomeAfterDelay(this);
		// Execute this AsyncTask. Pass to it a single value: the delay time in milliseconds
		mDelayTask.execute(delay);


	}

	@Override
	protected void onDestroy() {
		if (mDelayTask != null) {
			mDelayTask.cancel(true);
			mDelayTask.disconnect();
		}
		mDelayTask = null;
		super.onDestroy();

	}
}
