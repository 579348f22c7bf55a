/*
 * Runs the main screen. On creation it empties the cache directory, starts the StartApp SDK and,
 * when a network is available, runs AsyncJsonParser to download a JSON document from the URL in
 * R.string.db_path. The background step copies the status, toast text, ad settings, dialog fields
 * and ad unit ids into the Rekalma2 singleton, then fills the channel list in Kanals.
 * onPostExecute reads those values through Reklama to decide on tabs, banners, the interstitial
 * and a promo dialog. Lifecycle callbacks touch each ad object only when its Reklama flag is on,
 * and refresh or restart repeats the download.
 */
package com.talvovel.tv.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvovel.tv.R;
import com.talvovel.tv.adapter.MainPagerAdapter;
import com.talvovel.tv.advertisement.Rekalma2;
import com.talvovel.tv.advertisement.Reklama;
import com.talvovel.tv.instance.Kanals;
import com.talvovel.tv.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MainActivity extends AppCompatActivity {
    /**
     * Stays null until onPostExecute creates it, which happens only when the AdMob main banner is
     * enabled and adv_layout is still empty, so every lifecycle use checks for null first.
     */
    private AdView adView;
    /**
     * Rebuilt on each successful load in onPostExecute; exit and back show it only once it reports
     * isLoaded, never waiting for it.
     */
    private InterstitialAd interstitial;
    /**
     * Created at field initialisation with the activity itself as its context.
     */
    private StartAppAd startAppAd   = new StartAppAd(this);
    /**
     * Set after the promo dialog is shown, so later downloads from refresh or restart in the same
     * activity do not show it again.
     */
    private boolean dialog_is_showed = false;
    /**
     * Set to true when the server status matches R.string.app_status_publication and never set
     * back, so from then on every load in this activity only shows a toast.
     */
    private boolean app_status_publication = false;
    /**
     * Kept in a field so both button listeners can check isShowing and dismiss the same dialog.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Receives at most one ad view, either the AdMob banner or the StartApp banner, whichever is
     * added first.
     */
    private LinearLayout adv_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the SDK and layout setup, so each launch starts with an empty cache
        // directory.
        trimCache();

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        setContentView(R.layout.activity_main);

        adv_layout			   = findViewById(R.id.adv_layout);	

        // When offline the download is skipped, so no tabs, ads or dialog are set up on this
        // launch.
        if (Utils.getInstance().checkNetworkConnection(getApplicationContext())) {
            new AsyncJsonParser().execute();
        } else {
            Utils.getInstance().showToast(getApplicationContext(), getString(R.string.toast_message_net_conn_error));
        }
    }

    /**
     * Called only from onPostExecute once Kanals holds at least one channel; an offscreen limit of
     * 1 keeps only the pages next to the current one alive.
     */
    private void setupTabs() {
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new MainPagerAdapter(MainActivity.this, getSupportFragmentManager()));
		viewpager.setOffscreenPageLimit(1);
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause and the StartApp ad after it, each only
        // when its Reklama flag is on.
        if (Reklama.getInsnance().bannerAdmobMainActivity(getApplicationContext())) {
            if (adView != null) {
                adView.pause();
            }
        }

        super.onPause();

        if (Reklama.getInsnance().bannerStartAppMainActivity(getApplicationContext())) {
            if (startAppAd != null) {
                startAppAd.onPause();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a stopped state reloads the JSON when online, but the dialog stays hidden
        // because dialog_is_showed is still true.
        if (Utils.getInstance().checkNetworkConnection(getApplicationContext())) {
            new AsyncJsonParser().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Reklama.getInsnance().bannerAdmobMainActivity(getApplicationContext())){
            if (adView != null) {
                adView.resume();
            }
        }

        if(Reklama.getInsnance().bannerStartAppMainActivity(getApplicationContext())){
            if (startAppAd != null) {
                startAppAd.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(Reklama.getInsnance().bannerAdmobMainActivity(getApplicationContext())){
            if (adView != null) {
                adView.destroy();
            }
        }
    	// Cleared on destroy so the flag does not carry a shown state past this activity.
    	dialog_is_showed = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Exit shows the AdMob interstitial only if it has already loaded, lets StartApp run
            // its back ad, then finishes at once.
            case R.id.exit:
                if(Reklama.getInsnance().pageAdmobBackMainAct(getApplicationContext())){
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                if(Reklama.getInsnance().pageStartAppBackMainAct(getApplicationContext())){
                    if(startAppAd != null){
                        startAppAd.onBackPressed();
                    }
                }

                finish();
                break;
            case R.id.refresh:
                // Refresh clears the cache and downloads again only when online; offline it does
                // nothing and shows no toast.
                if (Utils.getInstance().checkNetworkConnection(getApplicationContext())) {
                    trimCache();
                    new AsyncJsonParser().execute();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back runs StartApp first and AdMob second, the reverse of the exit menu item, then lets
        // the system close the activity.
        if(Reklama.getInsnance().pageStartAppBackMainAct(getApplicationContext())){
            if(startAppAd != null){
                startAppAd.onBackPressed();
            }
        }

        if(Reklama.getInsnance().pageAdmobBackMainAct(getApplicationContext())){
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        }

        super.onBackPressed();
    }
   
    @Override
    public void onConfigurationChanged(Configuration newConfig){ 
          super.onConfigurationChanged(newConfig); 
          
          // Stores 3 for landscape and 2 for portrait in the shared Utils field; any other
          // orientation leaves the previous value.
          if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { 
        	  Utils.getInstance().orienatation = 3;
          } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	  Utils.getInstance().orienatation = 2;
          }             
    }

    /**
     * Any exception while deleting is swallowed, so an undeletable file never stops onCreate or a
     * refresh.
     */
    public void trimCache() {
        try {
            File dir = getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and returns false at the first failure, leaving the remaining entries in
     * place; a plain file goes straight to delete. For cache/a/b.txt it removes b.txt, then a,
     * then cache itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    
    /**
     * Downloads and parses the configuration on a background thread, then builds the UI from it on
     * the main thread.
     */
    class AsyncJsonParser extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.getInstance().printToLogs("onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(getString(R.string.db_path));

                // Lines are joined without separators; JSON line breaks only sit between tokens,
                // so the parsed result is the same.
                StringBuffer stringBufferLocal = new StringBuffer();

                // try-with-resources closes the stream even if reading fails midway.
                try (BufferedReader bufferedReaderLocal = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String inputLineLocal;

                    while ((inputLineLocal = bufferedReaderLocal.readLine()) != null) {
                        stringBufferLocal.append(inputLineLocal);
                    }
                }

                JSONParser parser = new JSONParser();

                JSONObject jsonObject = (JSONObject) parser.parse(stringBufferLocal.toString());

                // The status value is compared as a string with the text of
                // R.string.app_status_publication.
                String appStatusLocal = jsonObject.get(getString(R.string.app_status)).toString();

                if(appStatusLocal.equals(getString(R.string.app_status_publication))){
                	app_status_publication = true;
                } 

                // This array needs at least two entries; items 0 and 1 are passed to Rekalma2 in
                // that order.
                JSONArray toastMessageLocal = (JSONArray) jsonObject.get(getString(R.string.toast_message));

                Rekalma2.getInstance().setToastMessage(toastMessageLocal.get(0).toString(), toastMessageLocal.get(1).toString());

                // Needs at least ten entries, each passed as a string by position, so reordering
                // the server array changes which setting each value fills.
                JSONArray advertisementInfoLocal = (JSONArray) jsonObject.get(getString(R.string.advertisement_info));
                	
                Utils.getInstance().printToLogs(advertisementInfoLocal.toString());

                Rekalma2.getInstance().setAdvertisementInfo(advertisementInfoLocal.get(0).toString(),
                		advertisementInfoLocal.get(1).toString(),
                		advertisementInfoLocal.get(2).toString(),
                		advertisementInfoLocal.get(3).toString(),
                		advertisementInfoLocal.get(4).toString(),
                		advertisementInfoLocal.get(5).toString(),
                		advertisementInfoLocal.get(6).toString(),
                		advertisementInfoLocal.get(7).toString(),
                		advertisementInfoLocal.get(8).toString(),
                		advertisementInfoLocal.get(9).toString());

                // The dialog array supplies four strings by position; onPostExecute later reads
                // the title, message and link from Rekalma2.
                JSONArray dialogLocal = (JSONArray) jsonObject.get(getString(R.string.dialog));

                Rekalma2.getInstance().setDialog(dialogLocal.get(0).toString(),
                		dialogLocal.get(1).toString(),
                		dialogLocal.get(2).toString(),
                		dialogLocal.get(3).toString());
                
                // Five ad unit ids by position; the main banner and back-page interstitial ids are
                // read from Rekalma2 in onPostExecute.
                JSONArray advertisementIdsLocal = (JSONArray) jsonObject.get(getString(R.string.advertisement_id));

                Rekalma2.getInstance().setAdvertisementIds(advertisementIdsLocal.get(0).toString(), 
                		advertisementIdsLocal.get(1).toString(),
                		advertisementIdsLocal.get(2).toString(),
                		advertisementIdsLocal.get(3).toString(),
                		advertisementIdsLocal.get(4).toString());

                // count says how many numbered keys follow. With a count of 3 the loop reads keys
                // "1", "2" and "3", and the first three items of each array become one channel.
                int    countLocal       = Integer.parseInt(jsonObject.get("count").toString());
                
                // Runs once per download, before the loop adds this download's channels.
                Kanals.reloadChannelWorker();
                
                int i = 1;

                while(i <= countLocal){
                    JSONArray     langArrayLocal   = (JSONArray) jsonObject.get(String.valueOf(i));
                    
                    Kanals.getInstance().addChannelBean(langArrayLocal.get(0).toString(), 
                    							        langArrayLocal.get(1).toString(), 
                    							        langArrayLocal.get(2).toString());
                    i++;
                }
            } catch (Exception exceptionLocal) {
                // Any network, parse, cast or index error ends up here. Values already copied into
                // Rekalma2 and channels already added remain, and later fields keep their previous
                // values.
                exceptionLocal.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Utils.getInstance().printToLogs("onPostExecute");

            // With zero channels, for example after a failed download, nothing is shown at all,
            // not even an error toast.
            if(Kanals.getInstance().getCountChannelsBeans() != 0){
	            if(app_status_publication){
	        	   // In publication status only this toast appears; tabs and ads are not set up.
	        	   Utils.getInstance().showToast(getApplication(), getString(R.string.toast_publishing));
	            } else {
	            	// Добавим вкладки
	                MainActivity.this.setupTabs();
	                
	                // Выведем сообщение для пользователя
	                Reklama.getInsnance().toastMainActivity(getApplicationContext());
	                
	            	// The ad unit id comes from Rekalma2, so this relies on the download having
	            	// filled it first.
	            	if(Reklama.getInsnance().bannerAdmobMainActivity(getApplicationContext()) && adv_layout.getChildCount()<1){
	            		adView = new AdView(MainActivity.this);
	            		adView.setAdUnitId(Rekalma2.getInstance().getIdBannerMainAct());
	            		adView.setAdSize(AdSize.BANNER);
	            		// The layout takes at most one ad view; once it is filled, later loads keep it.
	            		adv_layout.addView(adView);
	            		adView.loadAd(new AdRequest.Builder().build());
	                }
	
	
	            	// The banner is attached only if adv_layout is still empty, so when both
	            	// banner flags are on the AdMob banner takes the slot.
	            	if(Reklama.getInsnance().bannerStartAppMainActivity(getApplicationContext())){
	            		Banner banner = new Banner(getApplicationContext());
	            		RelativeLayout.LayoutParams bannerParameters =
	            	            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	            		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            		if(adv_layout.getChildCount()<1){
	            			adv_layout.addView(banner);
	            		}
	                }
	
	            	// A new interstitial replaces the previous one on every load and starts
	            	// loading immediately.
	            	if(Reklama.getInsnance().pageAdmobBackMainAct(getApplicationContext())){
	            	    interstitial = new InterstitialAd(getApplicationContext());
	            	    interstitial.setAdUnitId(Rekalma2.getInstance().getIdPageBackMainAct());
	            	    interstitial.loadAd(new AdRequest.Builder().build());
	            	}
	
	            	if(Reklama.getInsnance().dialog()){
	            		if(!dialog_is_showed){
	            		    // The cancel button is hidden by showCancelButton(false), so
	            		    // confirming is the only in-dialog button.
	            		    sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
	            		        .setTitleText(Rekalma2.getInstance().getDialogTitle())
	            		        .setContentText(Rekalma2.getInstance().getDialogMessage())
	            		        .setCancelText(getString(R.string.dialod_no))
	            		        .setConfirmText(getString(R.string.dialod_yes))
	            		        .showCancelButton(false)
	            		        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
	            		            @Override
	            		            public void onClick(SweetAlertDialog sDialog) {
	            		            	// Dismisses only a dialog that is still showing.
	            		            	if(sweetAlertDialog != null && sweetAlertDialog.isShowing()){
            		            			sweetAlertDialog.dismiss();
            		            		} 
	            		            }
	            		        })
	            		        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	            		            @Override
	            		            public void onClick(SweetAlertDialog sDialog) {
	            		            	// Confirm dismisses the dialog first, then opens the
	            		            	// dialog link from Rekalma2 with ACTION_VIEW.
	            		            	if(sweetAlertDialog != null && sweetAlertDialog.isShowing()){
	            		            		sweetAlertDialog.dismiss();
	            		            	}
	            		            	Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(Rekalma2.getInstance().getDialogLink())); 
	            		            	startActivity(intent); 
	            		            }
	            		        });
	            		    sweetAlertDialog.show();
	            		    // Marked only after show() returns, so a dialog is shown at most once
	            		    // per activity instance.
	            		    dialog_is_showed = true;
	            		}
	                }
	
	            	if(Reklama.getInsnance().pageAdmobStartApplication(getApplicationContext())){
	            	}
	
	            	if(Reklama.getInsnance().pageStartAppStartApplication(getApplicationContext())){
	            	}
	            }
            }
        }
    }
}
