/*
 * Spinner and autocomplete adapter for groups that keeps a private master list beside the
 * ArrayAdapter's displayed list. add and remove update both lists, and they keep the master sorted
 * by case-insensitive name. The filter searches the master list and rebuilds the displayed list
 * from the matches, so filtering never loses groups. The master list is guarded by its own lock
 * because filtering runs on a worker thread.
 */
package com.ixlalor.mobile.addressbook.mvp.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.ixlalor.pelteto.entities.Group

internal class GroupAdapter(context: Context, private val layoutResId: Int = android.R.layout.simple_spinner_dropdown_item)
    : ArrayAdapter<Group>(context, layoutResId, ArrayList()) {

    private var groups: ArrayList<Group> = ArrayList()

    override fun remove(`object`: Group?) {
        synchronized(groups) {
            groups.remove(`object`)
            sortGroups()
        }

        super.remove(`object`)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as Group).name

            /**
             * Matches are case-insensitive substrings: constraint "ad" keeps both "Admins" and
             * "Roadmap". A null constraint returns the whole master list.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                if (constraint != null) {
                    val list: MutableList<Group> = mutableListOf()

                    synchronized(groups) {
                        groups.filterTo(list) { it.name.toUpperCase().contains(constraint.toString().toUpperCase()) }
                    }

                    filterResults.values = list
                    filterResults.count = list.size
                } else {
                    filterResults.values = groups
                    filterResults.count = groups.size
                }

                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // When nothing matches, the displayed list is left as it was and is only
                // invalidated.
                if (results != null && results.count > 0) {
                    clear()

                    // Each group here already sits in the master list, so the overridden add
                    // leaves the master untouched and only refills the display.
                    for (group in results.values as List<Group>) add(group)

                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        val group = getItem(position)
        val textView = view.findViewById<TextView>(android.R.id.text1)

        textView!!.text = group!!.name.toUpperCase()

        return view
    }

    override fun add(`object`: Group?) {
        synchronized(groups) {
            // The master list only takes non-null groups it does not yet hold, and it is re-sorted
            // after each insert.
            if (`object` != null && !groups.contains(`object`)) {
                groups.add(`object`)
                sortGroups()
            }
        }

        super.add(`object`)
    }

    /**
     * Copies the given groups in their given order; the master list is not re-sorted here.
     */
    fun setGroups(groups: List<Group>) {
        synchronized(this.groups) {
            this.groups.clear()
            this.groups.addAll(groups)
        }

        clear()
        addAll(groups)
    }

    private fun sortGroups() {
        if (groups.size > 1) {
            groups.sortWith(GroupNameComparator())
        }
    }

    internal class GroupNameComparator : Comparator<Group> {

        /**
         * Lower-casing both names makes "alpha" sort before "Beta".
         */
        override fun compare(o1: Group, o2: Group): Int = compareValues(o1.name.toLowerCase(), o2.name.toLowerCase())

    }

}
