/*
 * Provides the drawer, toolbar and navigation menu shared by the result screens, and sends the
 * menu's three items to HoroscopeActivity2, CompatibilityActivity2 and RasiTurnActivity2. Picking
 * the screen already showing only closes the drawer. The toggle created in onCreate ties the
 * toolbar's menu button to the drawer, and onOptionsItemSelected and onBackPressed consult the
 * drawer before the default handling.
 */
package bramevik.prophet.astrology.tamil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Base of the tabbed result screens. onCreate sets the layout drawer_basic (drawer, toolbar,
 * tabs, pager "container", fab, hidden tvPlace) so subclasses only look views up after
 * super.onCreate.
 */
public abstract class DrawerBasicActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The activity itself, for dialogs, toasts and the database.
     */
    protected Context context;
    private DrawerLayout drawerBasic;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.drawer_basic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerBasic = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Needs the toolbar set as the support action bar first, so that the toggle's icon appears
        // on it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerBasic, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerBasic.addDrawerListener(drawerToggle);
        // Draws the toggle icon to match the drawer's current open or closed state.
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closed first, also for an item that is not handled below.
        drawerBasic.closeDrawer(GravityCompat.START);
        Class<?> target;
        switch (item.getItemId()) {
            case R.id.nav_horoscope: target = HoroscopeActivity2.class; break;
            case R.id.nav_Compatibility: target = CompatibilityActivity2.class; break;
            case R.id.nav_RasiTurn: target = RasiTurnActivity2.class; break;
            // An id not listed here is not treated as selected.
            default: return false;
        }
        // Compares runtime classes, so a subclass asking for its own screen is not restarted.
        if (target != getClass()) {
            Intent intent = new Intent(this, target);
            // An existing instance and the screens above it are finished, and a new one is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the toolbar's menu button press and opens or closes the drawer.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it can leave the screen.
        if (drawerBasic != null && drawerBasic.isDrawerOpen(GravityCompat.START))
            drawerBasic.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
