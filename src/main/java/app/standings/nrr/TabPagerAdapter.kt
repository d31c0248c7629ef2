/*
 * Pager adapter backed by two parallel lists of fragments and tab titles, filled through the add
 * methods before the pager uses it. getCount and getItem read the fragment list. instantiateItem
 * records a weak reference to each live page by position, and destroyItem drops it, so
 * getCachedFragment can reach a page that is on screen. createTabView builds a custom tab view
 * from the title list and highlights tab 0.
 */
package app.standings.nrr

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norvirex.cau.R
import java.lang.ref.WeakReference

/**
 * Use this class to show items in pager view
 *
 * @param fm (FM)
 */
class TabPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm) {
    /**
     * Renames the property getter for the JVM so it does not clash with the getFragments() method
     * declared below.
     */
    @get:JvmName("getFragmentList")
    var fragments = mutableListOf<Fragment>()
    /**
     * Index-aligned with fragments. Both add methods append to both lists, and getPageTitle and
     * createTabView index it by page position.
     */
    var titles = mutableListOf<String>()
    /**
     * Weak references let destroyed or released pages be collected even while still listed here.
     */
    val weakFragments = SparseArray<WeakReference<Fragment>>()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        try {
            // The cached entry is removed before the parent destroy, and any exception from the
            // parent destroy is swallowed.
            weakFragments.remove(position)
            super.destroyItem(container, position, item)
        } catch (ex: Exception) {

        }
    }

    /**
     * The page count comes from fragments alone, so titles must be at least as long.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Caches whatever super returns, so the lookup yields the instance the pager actually
        // shows.
        val fragment = super.instantiateItem(container, position) as Fragment
        weakFragments.put(position, WeakReference(fragment))
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Add fragment in pager view
     *
     * @param fragment
     * @param name
     */
    fun addFragment(fragment: Fragment, name: String) {
        fragments.add(fragment)
        titles.add(name)
    }

    fun addFragmentWithArguments(fragment: Fragment, bundle: Bundle, name: String) {
        // Arguments are attached before the fragment joins the list, ahead of the pager adding it
        // to the manager.
        fragment.arguments = bundle
        fragments.add(fragment)
        titles.add(name)
    }

    fun getCachedFragment(position: Int):Fragment?{
        // Returns null for a position never instantiated, already destroyed, or whose fragment was
        // collected.
        return weakFragments.get(position)?.get()
    }

    fun getFragments() : List<Fragment>{
        return  fragments
    }

    fun createTabView(position: Int, context: Context): View {
        // Inflated with a null root, so the tab layout's root layout parameters are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.raw_custom_tab, null)
        val tvTabHeading = view.findViewById<com.norvirex.android.view.TextView>(R.id.tvTabText)
        tvTabHeading.text =titles[position]
        // Only position 0 gets the green fill and white text. Other tabs keep the layout's
        // defaults.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            tvTabHeading.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        return view

    }
}
