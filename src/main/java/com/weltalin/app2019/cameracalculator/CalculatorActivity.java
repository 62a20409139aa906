/*
 * Runs a calculator screen: the user builds an arithmetic expression in a text field with
 * on-screen keys, and mXparser's Expression evaluates it into the answer view. A photo can also
 * fill the field. The camera key starts Croperino, onActivityResult passes the shot to cropping
 * and then to scanImage, and the OCR listener writes the cleaned text and presses equals in code.
 * The same equals path runs at start-up when HomeActivity's static IsCamera flag is set. On
 * opening, a Facebook interstitial loads behind a progress overlay, which is hidden after 5 s, 2 s
 * after a load error, or as soon as the ad shows.
 */
package com.weltalin.app2019.cameracalculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.weltalin.app2019.cameracalculator.ocrtask.IOCRTaskListener;
import com.weltalin.app2019.cameracalculator.ocrtask.OCRTask;
import com.weltalin.app2019.cameracalculator.util.MiscUtils;

import java.util.Calendar;

import org.mariuszgromada.math.mxparser.Expression;

public class CalculatorActivity extends Activity implements View.OnClickListener{       
	ImageView bt_camera;
	EditText txt_input;
	TextView txt_answer;
	Button bt_c,bt_left,bt_right,bt_divide,bt_multi,bt_minus,bt_plus,bt_equal,bt_backspace,bt_dot;
	Button bt_0,bt_1,bt_2,bt_3,bt_4,bt_5,bt_6,bt_7,bt_8,bt_9;	
	
	Animation push_animation;
	Typeface mTypeface;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Overlay that covers the screen while the interstitial loads; three separate paths hide it.
     */
    private RelativeLayout ll_Ad_Progress;
    /**
     * Only read in BackPressedAd: when it is null or not loaded, back just finishes the screen.
     */
    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);

		ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
		ll_Ad_Progress.setVisibility(View.VISIBLE);
		// This timer hides the overlay after 5000 ms even if the ad neither loads nor fails, so
		// the calculator is never left covered.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_Ad_Progress.setVisibility(View.GONE);
			}
		}, 5000);

		showFbFullAd();

		
		// // // Button Animation
		push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
		// createFromAsset throws if the asset is missing, and the surrounding catch would then
		// skip all setup below.
		mTypeface = Typeface.createFromAsset(getAssets(), "arialbd_0.ttf");
		//UI
		 bt_camera = findViewById(R.id.bt_camera);
		 txt_input = findViewById(R.id.txt_input);
		 txt_answer = findViewById(R.id.txt_answer);
		 
		 bt_c = findViewById(R.id.bt_c);
		 bt_left = findViewById(R.id.bt_left);
		 bt_right = findViewById(R.id.bt_right);
		 bt_divide = findViewById(R.id.bt_divide);
		 bt_7 = findViewById(R.id.bt_7);
		 bt_8 = findViewById(R.id.bt_8);
		 bt_9 = findViewById(R.id.bt_9);
		 bt_multi = findViewById(R.id.bt_multi);
		 bt_4= findViewById(R.id.bt_4);
		 bt_5 = findViewById(R.id.bt_5);
		 bt_6 = findViewById(R.id.bt_6);
		 bt_minus = findViewById(R.id.bt_minus);
		 bt_1 = findViewById(R.id.bt_1);
		 bt_2 = findViewById(R.id.bt_2);
		 bt_3 = findViewById(R.id.bt_3);
		 bt_plus = findViewById(R.id.bt_plus);
		 bt_0 = findViewById(R.id.bt_0);
		 bt_dot = findViewById(R.id.bt_dot);
		 bt_backspace = findViewById(R.id.bt_backspace);
		 bt_equal = findViewById(R.id.bt_equal);
		 
		 txt_input.setTypeface(mTypeface);
		 txt_answer.setTypeface(mTypeface);
		 
		 MiscUtils.hideKeyboardForTextInput(txt_input);
		 
		 //INIT
		 bt_camera.setOnClickListener(this);
		 bt_c.setOnClickListener(this);
		 bt_left.setOnClickListener(this);
		 bt_right.setOnClickListener(this);
		 bt_divide.setOnClickListener(this);
		 bt_7.setOnClickListener(this);
		 bt_8.setOnClickListener(this);
		 bt_9.setOnClickListener(this);
		 bt_multi.setOnClickListener(this);
		 bt_4.setOnClickListener(this);
		 bt_5.setOnClickListener(this);
		 bt_6.setOnClickListener(this);
		 bt_minus.setOnClickListener(this);
		 bt_1.setOnClickListener(this);
		 bt_2.setOnClickListener(this);
		 bt_3.setOnClickListener(this);
		 bt_plus.setOnClickListener(this);
		 bt_0.setOnClickListener(this);
		 bt_dot.setOnClickListener(this);
		 bt_backspace.setOnClickListener(this);
		 bt_equal.setOnClickListener(this);
		 
		 bt_c.setTypeface(mTypeface);
		 bt_left.setTypeface(mTypeface);
		 bt_right.setTypeface(mTypeface);
		 bt_divide.setTypeface(mTypeface);
		 bt_7.setTypeface(mTypeface);
		 bt_8.setTypeface(mTypeface);
		 bt_9.setTypeface(mTypeface);
		 bt_multi.setTypeface(mTypeface);
		 bt_4.setTypeface(mTypeface);
		 bt_5.setTypeface(mTypeface);
		 bt_6.setTypeface(mTypeface);
		 bt_minus.setTypeface(mTypeface);
		 bt_1.setTypeface(mTypeface);
		 bt_2.setTypeface(mTypeface);
		 bt_3.setTypeface(mTypeface);
		 bt_plus.setTypeface(mTypeface);
		 bt_0.setTypeface(mTypeface);
		 bt_dot.setTypeface(mTypeface);
		 bt_backspace.setTypeface(mTypeface);
		 bt_equal.setTypeface(mTypeface);
		
		// IsCamera and str_equation are statics written by HomeActivity just before it starts this
		// screen. They are read once here, so a later scan has to write them again first.
		if(HomeActivity.IsCamera){			
			txt_input.setText(HomeActivity.str_equation);
			// The cursor is put at the end so that onClick reads pos as the text length. For
			// "2+3", pos is 3; the later setSelection(4) is out of range and falls back to 3.
			txt_input.setSelection(txt_input.getText().length());
			onClick(findViewById(R.id.bt_equal));
			
		}
		// The field is made non-focusable after loading, so its text changes only through the keys
		// and scans, which set the selection in code.
		txt_input.setFocusable(false);
		} catch (Exception e) {
			e.toString();
		}
	}
	private void showFbFullAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logged with the tag "hr". The overlay is then hidden 2 s later rather than
                // waiting for the 5 s timer.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The ad is shown only if it reports itself loaded, and the overlay is hidden
                // first so it does not stay up under the ad.
                if (interstitialAd != null) {
                    if (!interstitialAd.isAdLoaded())
                        return;
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
        });
        // Loading is asynchronous; the listener above handles the result.
        interstitialAd.loadAd();
    }
	@Override
	public void onBackPressed() {
		BackPressedAd();
	}
	
	private void BackPressedAd() {

		// A loaded AdMob interstitial is shown instead of leaving; only when there is none does
		// back close the screen.
		if (admob_interstitial != null
				&& admob_interstitial.isLoaded()) {
			admob_interstitial.show();

		} else {
			BackScreen();
		}
	}
	
	protected void BackScreen() {
		finish();
	}
	@Override
	public void onClick(View v) {
		// Runs for the click from code after a scan too, since that passes the real equals button.
		v.startAnimation(push_animation);
		
		// Captured once before the switch. Every insert uses it, and afterwards the cursor is
		// moved to pos+1, one past the inserted symbol.
		int pos = txt_input.getSelectionStart();
		switch (v.getId()) {
		case R.id.bt_camera:
			// The current time in milliseconds names the image, so each shot gets its own file
			// name.
			CroperinoConfig.sImageName =String.valueOf(Calendar.getInstance().getTimeInMillis());
			Croperino.prepareCamera(this);
			break;

		case R.id.bt_c:
			txt_input.setText("");
			txt_answer.setText("");
			break;
		case R.id.bt_left:	
			// insert edits the Editable in place and returns it; setText then resets the cursor,
			// which the code after the switch restores. For "12" with the cursor at 1, "(" gives
			// "1(2" with the cursor at 2.
			txt_input.setText( txt_input.getText().insert(pos, "(") );			

			break;
		case R.id.bt_right:	
			txt_input.setText( txt_input.getText().insert(pos, ")") );		
			break;
		case R.id.bt_divide:	
			txt_input.setText( txt_input.getText().insert(pos, "/") );						
			break;
		case R.id.bt_7:	
			txt_input.setText( txt_input.getText().insert(pos, "7") );			
			break;
		case R.id.bt_8:	
			txt_input.setText( txt_input.getText().insert(pos, "8") );	
			break;
		case R.id.bt_9:	
			txt_input.setText( txt_input.getText().insert(pos, "9") );	
			break;
		case R.id.bt_multi:	
			txt_input.setText( txt_input.getText().insert(pos, "*") );
			break;
		case R.id.bt_4:	
			txt_input.setText( txt_input.getText().insert(pos, "4") );
			break;
		case R.id.bt_5:
			txt_input.setText( txt_input.getText().insert(pos, "5") );
			break;
		case R.id.bt_6:	
			txt_input.setText( txt_input.getText().insert(pos, "6") );			
			break;
		case R.id.bt_minus:	
			txt_input.setText( txt_input.getText().insert(pos, "-") );		
			break;
		case R.id.bt_1:	
			txt_input.setText( txt_input.getText().insert(pos, "1") );		
			break;
		case R.id.bt_2:
			txt_input.setText( txt_input.getText().insert(pos, "2") );		
			break;
		case R.id.bt_3:	
			txt_input.setText( txt_input.getText().insert(pos, "3") );	
			break;
		case R.id.bt_plus:	
			txt_input.setText( txt_input.getText().insert(pos, "+") );		
			break;
		case R.id.bt_0:
			txt_input.setText( txt_input.getText().insert(pos, "0") );		
			break;
			
		case R.id.bt_dot:	
			txt_input.setText( txt_input.getText().insert(pos, ".") );		
			break;
		case R.id.bt_backspace:	

			// Removes the character before the cursor. With the cursor at 0 the index is -1,
			// replace throws, and the catch drops the last character instead.
			if(txt_input.getText().length()>0){
				StringBuilder b=new StringBuilder(txt_input.getText());
				try{
					b.replace(txt_input.getSelectionStart()-1, txt_input.getSelectionStart(), "");
					txt_input.setText(b.toString());
				}catch (IndexOutOfBoundsException e) {
					// no character before the cursor: drop the last one instead
					txt_input.setText( txt_input.getText().subSequence(0, txt_input.getText().length()-1) );		
				}
			}
			break;
		case R.id.bt_equal:
			String equation=txt_input.getText().toString();
			// Text of two characters or fewer is rejected, so "12" shows the toast while "1+2" is
			// evaluated.
			if( equation==null || equation.length() <=2){
				Toast.makeText(getApplicationContext(), "Please input valid equation...", Toast.LENGTH_SHORT).show();				
			}
			else{
				String last_str=equation.substring(equation.length()-1);
				// A trailing operator or dot is rejected before parsing; for example, "3+4-" shows
				// the toast.
				if(last_str.equalsIgnoreCase("-") || last_str.equalsIgnoreCase("+") || last_str.equalsIgnoreCase("/") || last_str.equalsIgnoreCase("*") ||  last_str.equalsIgnoreCase(".")){
					Toast.makeText(getApplicationContext(), "Please input valid equation...", Toast.LENGTH_SHORT).show();				
				}	
				else{
					// calculate returns a double, shown through string concatenation. "3+4"
					// displays "7.0", and mXparser gives NaN for input it cannot parse.
					txt_answer.setText(""+new Expression(txt_input.getText().toString()).calculate());					
				}				
			}			
			break;
		default:
			break;
		}
		
		// Puts the cursor after the inserted symbol. When pos+1 passes the end, as after equals or
		// a deletion at the end, it falls back to the end of the text.
		try{
			txt_input.setSelection(pos+1);
		}catch(IndexOutOfBoundsException e){
			txt_input.setSelection(txt_input.getText().length());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// A successful result for request 1 sends Croperino's temp file on to cropping.
		case 1:
			if (resultCode == RESULT_OK) {
				Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this,true, 0, 0, 0, 0);
			}
			break;
		// Request 3 scans the same temp file, now cropped, by its file path.
		case 3:
			if (resultCode == RESULT_OK) {
				scanImage(CroperinoFileUtil.getPath(getApplicationContext(), Uri.fromFile(CroperinoFileUtil.getTempFile())));				
			}
			break;
		}

	}
	public void scanImage(String imagePath) {
		// The loading dialog is made here and given to the listener, which dismisses it when the
		// OCR result arrives.
		new OCRTask(new mIOCRTaskListener(MiscUtils.showLoadingIndicator(this,
				"Scanning image...")), imagePath, this).execute();
	}
	/**
	 * Receives the OCR text for this screen: it cleans the text, puts it in the field and
	 * evaluates it at once.
	 */
	class mIOCRTaskListener implements IOCRTaskListener {

		final ProgressDialog progressDialog;

		mIOCRTaskListener(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		@Override
		public void onResult(String result) {
			System.out.println("show result: " + result);
			
			try{	
				progressDialog.dismiss();
				// Maps recognised symbols to the operators the keys insert: X or x becomes "*" and
				// the division sign U+00F7 becomes "/". For example, "6x2÷3" becomes "6*2/3".
				result=result.replaceAll("X", "*");
				result=result.replaceAll("x", "*");
				result=result.replaceAll("\u00f7", "/");
									
				txt_input.setText(result);
				// The cursor goes to the end before equals is pressed in code, for the same reason
				// as in onCreate.
				txt_input.setSelection(txt_input.getText().length());
				onClick(findViewById(R.id.bt_equal));							
				
			} catch (Exception e) {
				e.toString();
			}
			
					}
	}

}
