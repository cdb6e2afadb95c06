/*
 * Shows the app's main menu as a list of nine entries and sends each tap to another screen, a
 * registration dialog, a share chooser or an about dialog. onCreate builds an Android version
 * label and reads the stored registration code into RegCode before it builds the list, so the
 * registration entry shows the right text. It then checks for an immediate in-app update and asks
 * for any missing permissions. Registration ties a numeric code to the last eight characters of
 * the device ID, which needs the phone-state permission. Back presses feed a counter that, after
 * enough presses and days, offers a rating prompt before the activity closes.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainMenu extends AppCompatActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults){
        // Only the single-permission request made with REQUEST_IMEI is handled here; the combined
        // request from onCreate uses PERMISSION_ALL (100), so its result goes to the superclass.
        if (requestCode == REQUEST_IMEI) {
            // Received permission result for IMEI permission.
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Both outcomes only report through a snackbar; nothing is retried here, and the
                // next call to GetShortIMIE checks the permission again.
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission has been granted",
                        Snackbar.LENGTH_SHORT).show();

            } else {
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission was not granted",
                        Snackbar.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //GET FIXED 8-DIGIT DEVICE ID TO USE FOR REGISTRTION CODE VALIDATION
    private String GetShortIMIE(Boolean bDigitIMIE){
        // Stays null on every early return, so callers treat null as "no usable ID".
        String shortIMIE=null;

        int permissionCheck = ActivityCompat.checkSelfPermission(this,android.Manifest.permission.READ_PHONE_STATE);
        // Without the permission this starts an asynchronous request and returns null at once; the
        // caller gets no ID on this call even if the user grants it.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
            return shortIMIE ;
        }


        TelephonyManager mngr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The value is read fresh on each call and is never cached in a field.
        String IMEi = mngr.getDeviceId();
        if (IMEi == null) return shortIMIE ;
        // IDs shorter than 10 characters are rejected, so the last-8 substring always has at least
        // two characters before it.
        if (IMEi.length() <10) return shortIMIE ;
        // Keeps the last eight characters; for a 15-character ID, substring(7) returns characters
        // 8 to 15.
        shortIMIE = IMEi.substring(IMEi.length() -8);
        // With true the eight characters pass through General.StrigToDigit before being returned;
        // the registration dialog shows the unconverted form but validates against this converted
        // one.
        if (bDigitIMIE)shortIMIE = General.StrigToDigit(shortIMIE);
        return shortIMIE;
    }

    protected Boolean isRegistered(){
        SharedPreferences preferences = getSharedPreferences("ProphetPref", Context.MODE_PRIVATE);
        String regCodeText = preferences.getString("RegistrationCode", "?");
        // Called before the stored code is checked, so a missing permission triggers a permission
        // request even when no code is stored.
        String sIMI= GetShortIMIE(true);
        if (regCodeText == "?") return false ;
        // Long.parseLong throws NumberFormatException if the stored text is not a decimal long;
        // the value stored by the dialog has already passed General.isNumeric.
        return  General.isRegCodeValid(Long.parseLong(regCodeText), sIMI);

    }

    private void requestReadPhoneStatePermission() {
        // When the platform says a rationale is due, the request waits until the user taps OK on
        // the indefinite snackbar; otherwise it is sent at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
            Snackbar.make(coordinatorLayout, "Read phone state permission is needed to get the IMEI of this device",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(MainMenu.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_IMEI);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
        }

    }
    /**
     * The position of each item here is the index the click switch in onCreate relies on (0
     * Horoscope through 8 About), so reordering items here means reordering the cases there.
     */
    private ArrayList<ItemDetails> GetSearchResults(){
        ArrayList<ItemDetails> AllItems = new ArrayList<ItemDetails>();
        ItemDetails sItems = new ItemDetails();
        sItems.setName("ஜாதகம்");
        sItems.setItemDescription("Full Horoscope");
        sItems.setImageNumber(1);
        AllItems.add(sItems);
        sItems = new ItemDetails();
        sItems.setName("திருமண பொருத்தம்");
        sItems.setItemDescription("Marriage compatibility");
        sItems.setImageNumber(2);
        AllItems.add(sItems);
        sItems = new ItemDetails();
        sItems.setName("Rasi Turn");
        sItems.setItemDescription("Planets Rasi Turn");
        sItems.setImageNumber(10);
        AllItems.add(sItems);
        sItems = new ItemDetails();
        sItems.setName("நல்ல நேரம்/Muhoortham");
        sItems.setItemDescription("Good Time, Muhoortham and Ephemeris");
        sItems.setImageNumber(11);
        AllItems.add(sItems);

        sItems = new ItemDetails();
        // RegCode must already be read from preferences; onCreate sets it before calling this
        // method.
        if (RegCode == "?"){
            // The unregistered entry's title carries the Android version label built in onCreate.
            sItems.setName("Register"+", "+ version);
            sItems.setItemDescription("A.D.2019 only! Register to lift this limitation. Registered software limit is A.D.1941 to A.D.2100");
        }
        else{
            sItems.setName("Yes, Registered");
            sItems.setItemDescription("Registration code: " + RegCode + System.getProperty("line.separator") + "Date limit is  A.D.1941 to A.D.2100");
        }
        sItems.setImageNumber(4);
        AllItems.add(sItems);
        sItems = new ItemDetails();
        sItems.setName("Settings");
        sItems.setItemDescription("Text Size, Rasi chart style & size...");
        sItems.setImageNumber(9);
        AllItems.add(sItems);

        sItems = new ItemDetails();
        sItems.setName("Customer database");
        sItems.setItemDescription("Customer Database managment");
        sItems.setImageNumber(12);
        AllItems.add(sItems);

        sItems = new ItemDetails();
        sItems.setName("Share App via");
        sItems.setItemDescription("Share this App to a friend");
        sItems.setImageNumber(7);
        AllItems.add(sItems);

        sItems = new ItemDetails();
        sItems.setName("About");
        sItems.setItemDescription(getResources().getString(R.string.About0));
        sItems.setImageNumber(5);
        AllItems.add(sItems);
        return AllItems;
    }


    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog; only REG_DIALOG_ID and
     * ABOUT_DIALOG_ID have cases there.
     */
    static final int REG_DIALOG_ID = 0;
    static final int FSIZE_DIALOG_ID= 1;
    static final int ABOUT_DIALOG_ID= 2;
    static final int CHART_STYLE_ID= 3;
    private static final int PERMISSION_ALL = 100;
    /**
     * Request code 0 for the phone-state request; it shares the value 0 with REG_DIALOG_ID, but
     * the two are used by different callbacks.
     */
    private static final int REQUEST_IMEI = 0 ;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Request code handed to the in-app update flow started in onCreate.
     */
    private static final int UPDATE_REQUEST_CODE = 900;

    /**
     * version is the label built in onCreate; RegCode is the stored registration code or "?" when
     * none is stored.
     */
    String version,RegCode ;
    SharedPreferences mySharedPreferences;
    /**
     * Returns false at the first permission not granted. A null context or null array skips the
     * loop and returns true, as does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Finds the public field of VERSION_CODES whose value is the running SDK level to get a
        // release name for the version label.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // Remains empty if no VERSION_CODES field matches the running SDK level.
        String osName = "";
        for (Field field : fields) {
            try {
                // getInt(null) reads the static field; if several fields share the level, the last
                // one iterated wins. For example, on SDK level 28 the match is P, giving "Android
                // : 9, P".
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    osName = field.getName();
                }
            } catch (Exception e) {
                // A field that cannot be read as an int is logged and skipped, so the loop
                // continues.
                e.printStackTrace();
            }
        }

        version = "Android : "+ Build.VERSION.RELEASE +", "+ osName ;

        setContentView(R.layout.main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_layout);

        mySharedPreferences = getSharedPreferences("ProphetPref", Context.MODE_PRIVATE);
        // Must run before GetSearchResults, which chooses the registration entry's text from
        // RegCode.
        RegCode = mySharedPreferences.getString("RegistrationCode", "?");

        ArrayList<ItemDetails> image_details = GetSearchResults();

        final ListView lv1 = (ListView) findViewById(R.id.listV_main);
        lv1.setAdapter(new ItemListBaseAdapter(this, image_details));

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Positions follow the list order built in GetSearchResults.
                switch(position){
                    case 0:
                        Intent intent1 = new Intent(MainMenu.this, HoroscopeActivity2.class);
                        startActivity(intent1);
                        break;

                    case 1:
                        Intent intent2 = new Intent(MainMenu.this, CompatibilityActivity2.class);
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent8 = new Intent(MainMenu.this, RasiTurnActivity2.class);
                        startActivity(intent8);
                        break;
                    case 3:
                        Intent intent9 = new Intent(MainMenu.this, MuhooChartActivity.class);
                        startActivity(intent9);
                        break;
                    case 4:
                        // Below API 29 the registration dialog is shown; on 29 and later only an
                        // indefinite snackbar with the version label appears.
                        if (Build.VERSION.SDK_INT < 29) {
                            // showDialog calls onCreateDialog once per id and reuses the dialog it
                            // returns, so the Mobile ID and prefilled code are fixed when it is
                            // first built.
                            showDialog(REG_DIALOG_ID);
                        }
                        else{
                            String versionMessage = "Can't Register on this device..." + version;
                            versionMessage += "\nPlease buy the Subscription edition from PlayStore...";
                            Snackbar.make(coordinatorLayout, versionMessage, Snackbar.LENGTH_INDEFINITE).show();

                        }
                        break;
                    case 5:
                        Intent intent6 = new Intent(MainMenu.this, SettingsActivity.class);
                        startActivity(intent6);
                        break;


                    case 6:
                        Intent intent10 = new Intent(MainMenu.this, CustomerDataList.class);
                        startActivity(intent10);
                        break;

                    case 7:
                        ShareIt();

                        break;
                    case 8:
                        showDialog(ABOUT_DIALOG_ID);
                        break;
                }
            }

            //=============SHARE ME TO A FRIEND=======================
            private void ShareIt(){
                // Plain-text ACTION_SEND with a chooser lets the user pick any app that accepts
                // shared text.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The store link is built from the running package name, so it follows the
                // application id without a hard-coded value.
                String saddLink = "PlayStore download link for Astrology App : https://play.google.com/store/apps/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_SUBJECT, "Astrology App download");

                share.putExtra(Intent.EXTRA_TEXT, saddLink);
                startActivity(Intent.createChooser(share, "Share via"));
            }

        });
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // The check runs asynchronously; only an available update that also allows the IMMEDIATE
        // type starts the full-screen update flow, with this activity receiving the result under
        // UPDATE_REQUEST_CODE.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // A failed launch of the update flow is only logged; the menu stays usable.
                    e.printStackTrace();
                }
            }
        });
        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_COARSE_LOCATION};

        // If any one of the five permissions is missing, all five are requested together under
        // PERMISSION_ALL.
        if(!hasPermissions(this, permissions)){
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_ALL);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id){
        switch(id){
            case  REG_DIALOG_ID:
                // Unconverted form, used only for display in the dialog.
                final String sIMI= GetShortIMIE(false);
                if (sIMI== null) {
                    Toast.makeText(MainMenu.this, "IMEI not found! Registration is not possible. Try with a device having SIM slot and IMEI", Toast.LENGTH_LONG).show();
                    // A null return means nothing is shown; because no dialog is stored for this
                    // id, the next tap on the entry calls this method again and rechecks.
                    return null;
                }
                LayoutInflater inflater =LayoutInflater.from(this);
                final View DialogView = inflater.inflate(R.layout.register_dialog, null);
                TextView tv = (TextView)DialogView.findViewById(R.id.MobID);
                tv.setText("Mobile ID: " + sIMI);
                // Prefills the input with the stored code when there is one.
                if (RegCode != "?"){
                    EditText ed = (EditText)DialogView.findViewById(R.id.RegCodeText);
                    ed.setText(RegCode);
                }

                return new AlertDialog.Builder(this)
                        .setTitle("Register")
                         .setView(DialogView)
                        .setPositiveButton("Register", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                EditText ed = (EditText)DialogView.findViewById(R.id.RegCodeText);
                                // Trimmed so surrounding spaces do not fail the numeric check.
                                String regCodeText = ed.getText().toString().trim();

                                if (General.isNumeric(regCodeText)) {
                                    // Validation uses the digit-converted ID, unlike the displayed
                                    // one; if the permission was lost this is null and is passed
                                    // on to General.isRegCodeValid.
                                    String sIMI= GetShortIMIE(true);
                                    Boolean bRetVal= General.isRegCodeValid(Long.parseLong(regCodeText), sIMI);
                                    if (bRetVal){
                                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                                        editor.putString("RegistrationCode", regCodeText);
                                        // commit writes synchronously. RegCode and the menu entry
                                        // keep their old text until onCreate runs again, though
                                        // isRegistered reads the new value at once.
                                        editor.commit();
                                        Toast.makeText(getApplicationContext(), "Successfully  Registered...", Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Registration failed!", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(getApplicationContext(), "Registration failed... Invalid characters in registration code!", Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                        .setIcon(R.drawable.register)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();


            case ABOUT_DIALOG_ID:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.title_activity_main)
                        .setMessage(R.string.About)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setIcon(R.drawable.about)
                        .create();
        }
        // Ids with no case here, such as FSIZE_DIALOG_ID and CHART_STYLE_ID, get no dialog.
        return null;
    }

    /**
     * Five days in milliseconds is 5 * 24 * 60 * 60 * 1000 = 432,000,000, which fits in an int, so
     * the sum at the comparison does not overflow before being widened to long.
     */
    private static final int DAYS_UNTIL_PROMPT = 5; //Min number of days

    private static final int LAUNCHES_UNTIL_PROMPT = 10; //Min number of launches

    @Override
    public void onBackPressed() {
        // The rating state lives in its own "apprater" preferences file, apart from "ProphetPref".
        final SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the user has declined, back simply closes the activity and the counter stops
        // changing.
        if (prefs.getBoolean("dontshowagain", false)) {
            finish();
            return ;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no time is stored yet, so the first counted back press records the current
        // time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Saved before any prompt, so the count and first time persist whichever button is chosen
        // or if the prompt is dismissed.
        editor.commit();

        // Both limits must be met. For example, the 10th counted press on day 6 shows the prompt,
        // while the 10th press on day 3 just finishes.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT ) {
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Ready to rate this App?");
                builder.setIcon(R.drawable.rate);
                builder.setMessage("If you enjoy using this App please take a moment to rate it in Google Play Store.");
                final Context mContext = this;
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's store page through ACTION_VIEW, then closes the menu.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                        dialog.cancel();
                        finish();
                    }
                });
                // Later leaves the flag unset, so the prompt appears again on the next back press,
                // because the count and time stay past their limits.
                builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
                builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // editor is final and assigned once, so this check always passes; setting
                        // the flag here is what stops all later prompts.
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.cancel();
                        finish();
                    }
                });
                builder.create().show();
            } else {
                finish();
            }
        }
        else{
            finish();
        }
    }


}
