/*
 * Provides an open base activity with a navigation drawer whose menu items open the store page, a
 * share chooser or a policy page. onCreate applies the stored theme, inflates the drawer layout,
 * ties a drawer toggle to it and registers this activity as the drawer's item listener.
 * onNavigationItemSelected then handles each tap and closes the drawer.
 */
package videoplayer.maxxplayerhd.freeplayer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R
import videoplayer.maxxplayerhd.freeplayer.delegate.SettingsStore

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * The [DrawerLayout] of this activity's layout.
     */
    lateinit var drawerLayout: DrawerLayout
    /**
     * The [NavigationView] of this App.
     */
    lateinit var navigationView: NavigationView
    /**
     * Created in onCreate before any other member uses it.
     */
    lateinit var settingsStore: SettingsStore

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Selecting this item does nothing beyond closing the drawer below.
            R.id.nav_gallery -> {
            }
            R.id.nav_rateapp -> try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer")
                    )
                )
            }
            // Builds a plain-text share intent with a subject and a message ending in the store
            // link, shown through a chooser; any exception is swallowed.
            R.id.nav_shareapp -> try {
                val i = Intent(Intent.ACTION_SEND)
                i.type = "text/plain"
                i.putExtra(Intent.EXTRA_SUBJECT, "MAX VIDEO PLAYER")
                var sAux = "\nLet me recommend you this MAX VIDEO PLAYER application\n\n"
                sAux =
                    sAux + "https://play.google.com/store/apps/details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer"
                i.putExtra(Intent.EXTRA_TEXT, sAux)
                startActivity(Intent.createChooser(i, "choose one"))
            } catch (e: Exception) {
            }
            R.id.nav_privacy -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home"))
                startActivity(browserIntent)
            }
        }
        // Runs for every item, including unknown ids, and returning true marks the tapped item as
        // selected.
        drawerLayout.closeDrawer(Gravity.START)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so it is in effect when
        // the layout is inflated.
        settingsStore = SettingsStore(this)
        settingsStore.applyThemeNoActionBar(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation_mainactivity_layout)

        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle =
            ActionBarDrawerToggle(
                this,
                drawerLayout, toolbar, 0, 0
            )
        // setDrawerListener replaces any earlier listener; syncState then aligns the toggle's
        // indicator with the drawer's current open or closed state.
        drawerLayout.setDrawerListener(toggle)
        toggle.syncState()

        navigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    private var toolbar: Toolbar? = null
}
