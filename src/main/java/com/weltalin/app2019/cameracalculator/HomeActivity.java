/*
 * Runs the start screen, which leads either to an empty calculator or to a camera scan whose text
 * opens the calculator pre-filled. On creation it starts FileSystemInit, and that task's listener
 * then starts CopyTrainingData, so the two run in order. The camera path sets the static IsCamera
 * flag, goes through Croperino capture and crop, and runs OCRTask. Its listener stores the cleaned
 * text in the static str_equation and starts CalculatorActivity, which reads both statics in its
 * onCreate.
 */
package com.weltalin.app2019.cameracalculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.weltalin.app2019.cameracalculator.ocrtask.CopyTrainingData;
import com.weltalin.app2019.cameracalculator.ocrtask.FileSystemInit;
import com.weltalin.app2019.cameracalculator.ocrtask.ICopyTrainingDataListener;
import com.weltalin.app2019.cameracalculator.ocrtask.IFileSystemInitListener;
import com.weltalin.app2019.cameracalculator.ocrtask.IOCRTaskListener;
import com.weltalin.app2019.cameracalculator.ocrtask.OCRTask;
import com.weltalin.app2019.cameracalculator.util.MiscUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Calendar;

public class HomeActivity extends Activity{

	/**
	 * Written by the scan listener just before CalculatorActivity starts, and read in that
	 * screen's onCreate.
	 */
	public static String str_equation;
	/**
	 * Tells CalculatorActivity whether to load and evaluate str_equation; the camera key sets it
	 * and the calculator key clears it.
	 */
	public static boolean IsCamera=false;
	
	ImageView bt_cal,bt_camera,backBTn;
	private LinearLayout native_ad_container;
	Typeface font_type;
	private InterstitialAd interstitialAd;
	RelativeLayout homestatic_footer_layout;
	TextView homestatic_lbl_footer,homestatic_lbl_header;
	
    protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	
	Animation push_animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_home);
			// Allowing everything in the main-thread policy stops StrictMode from flagging disk or
			// network work on the UI thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			// The OCR folders are made first; their listener then copies the traineddata in.
			new FileSystemInit(new mIFileSystemInitListener(), this).execute();
			
			push_animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.button_push);
			
			backBTn = findViewById(R.id.backBTn);
			backBTn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			bt_camera = findViewById(R.id.bt_camera);
			bt_camera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					
					// The flag is set before the camera starts, so the calculator that opens after
					// OCR knows to load str_equation.
					IsCamera=true;
					CroperinoConfig.sImageName =String.valueOf(Calendar.getInstance().getTimeInMillis());
					Croperino.prepareCamera(HomeActivity.this);			
				}
			});

		// The ImageLoader singleton must be initialised before it is used. The options use one
		// placeholder for loading, an empty URI and failure, and RGB_565 stores two bytes per
		// pixel instead of four.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading)
                .showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
						
		bt_cal = findViewById(R.id.bt_cal);
		bt_cal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(push_animation);
				
				// Cleared before opening, so the calculator starts empty even after an earlier
				// scan set the flag.
				IsCamera=false;
				startActivity(new Intent(HomeActivity.this, CalculatorActivity.class));
			}
		});
		
		} catch (Exception e) {
			e.toString();
		}
	}
		
	@Override
	public void onBackPressed() {
		finish();
					
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The same chain as in CalculatorActivity: a successful request 1 crops the temp file, and
		// request 3 scans it.
		case 1:
			if (resultCode == RESULT_OK) {
				Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this,true, 0, 0, 0, 0);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				scanImage(CroperinoFileUtil.getPath(getApplicationContext(), Uri.fromFile(CroperinoFileUtil.getTempFile())));				
			}
			break;
		}

	}
	

	public void scanImage(String imagePath) {
		new OCRTask(new mIOCRTaskListener(MiscUtils.showLoadingIndicator(this,
				"Scanning image...")), imagePath, this).execute();
	}
	class mIOCRTaskListener implements IOCRTaskListener {

		final ProgressDialog progressDialog;

		mIOCRTaskListener(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		@Override
		public void onResult(String result) {
			System.out.println("show result: " + result);
			
			try{	
				// The dialog is dismissed first, before the text is changed or the calculator is
				// opened.
				progressDialog.dismiss();
				result=result.replaceAll("X", "*");
				result=result.replaceAll("x", "*");
				result=result.replaceAll("\u00f7", "/");
									
				// Stored before startActivity, because CalculatorActivity reads it during its own
				// onCreate.
				str_equation=result;
				startActivity(new Intent(HomeActivity.this, CalculatorActivity.class));				
				
			} catch (Exception e) {
				e.toString();
			}
			
					}
	}
	class mIFileSystemInitListener implements IFileSystemInitListener {

		@Override
		public void onInitialized() {
			// Copying starts only after the folders exist, which is why it is chained from this
			// callback.
			new CopyTrainingData(new mICopyTrainingDataListener(), HomeActivity.this).execute();
		}
	}
	class mICopyTrainingDataListener implements ICopyTrainingDataListener {

		@Override
		public void onCopyFinished(Boolean success) {
			// The outcome is only printed; nothing else in this screen reacts to it.
			System.out.println("traineddata copied: " + success);
		}
	}
}
