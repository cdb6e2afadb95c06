/*
 * Checks the main menu's list and what each of its items does: which screen it starts, the
 * registration refusal and dialog, the share chooser, the About text, and the rating prompt driven
 * by the "apprater" preferences. Each test builds a fresh MainMenu through setup(). The helpers
 * click adapter rows and then run the main looper so that started intents, dialogs, toasts and
 * snackbars can be read from Robolectric's shadows.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The main list, registration, share, about and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainMenu start() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    private static ListView list(MainMenu menu) {
        ListView lv = menu.findViewById(R.id.listV_main);
        // Gives the list a size and lays it out before any item is clicked.
        lv.measure(0, 0);
        lv.layout(0, 0, 1080, 5000);
        return lv;
    }

    private static void click(ListView lv, int position) {
        // The row's position is also passed as its id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithNineItemsAndEachStartsItsScreen() {
        MainMenu menu = start();
        ListView lv = list(menu);
        assertEquals(9, lv.getAdapter().getCount());
        // The Register label includes the device's SDK level and name.
        assertEquals("Register, Android : 15, VANILLA_ICE_CREAM", ((ItemDetails) lv.getAdapter().getItem(4)).getName());
        assertFalse(menu.isFinishing());
        Class<?>[] screens = {HoroscopeActivity2.class, CompatibilityActivity2.class, RasiTurnActivity2.class,
                MuhooChartActivity.class, null, SettingsActivity.class, CustomerDataList.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            click(lv, i);
            Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void registerRefusesOnThisSdkAndItsDialogRefusesEveryCode() {
        MainMenu menu = start();
        click(list(menu), 4);
        TextView snack = menu.findViewById(com.google.android.material.R.id.snackbar_text);
        // On this SDK the list click refuses at once with a snackbar and shows no dialog.
        assertTrue(snack.getText().toString().startsWith("Can't Register on this device"));

        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone-state permission and a device id are faked so the dialog can read the id.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Shown directly, because the list item refuses on this SDK.
        menu.showDialog(MainMenu.REG_DIALOG_ID);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the last eight digits of the 15-digit device id are shown.
        assertEquals("Mobile ID: 35643809", ((TextView) dialog.findViewById(R.id.MobID)).getText().toString());
        EditText code = dialog.findViewById(R.id.RegCodeText);
        code.setText("12ab");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Letters in the code are refused before any check of its value.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid characters"));
        // showDialog on the same id reuses the managed dialog, so the code field and button
        // fetched earlier still belong to it.
        menu.showDialog(MainMenu.REG_DIALOG_ID);
        code.setText(" 35643809 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Even the mobile id itself, padded with spaces, is refused, and no code is stored.
        assertEquals("Registration failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("?", menu.getSharedPreferences("ProphetPref", 0).getString("RegistrationCode", "?"));
    }

    @Test
    public void shareSendsTheStoreLinkAndAboutShowsItsText() {
        MainMenu menu = start();
        ListView lv = list(menu);
        click(lv, 7);
        Intent chooser = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store link whose id is the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=bramevik.prophet.astrology.tamil"));
        click(lv, 8);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.About), Shadows.shadowOf(about).getMessage().toString());
    }

    @Test
    public void ratingPromptComesAfterTenBackPressesFiveDaysOn() {
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu menu = controller.get();
        menu.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 8)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).commit();
        menu.onBackPressed();               // ninth: no prompt yet
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.onBackPressed();               // tenth, six days after the first
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ready to rate this App?", Shadows.shadowOf(prompt).getTitle().toString());
        // The negative answer finishes the menu and turns the prompt off for good.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
        assertTrue(menu.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }
}
