/*
 * Models one alphabetical section header in a FlexibleAdapter list: the item holds a single
 * character, and its nested holder shows that character in a TextView from the section layout. The
 * adapter calls createViewHolder with the inflated layout, then bindViewHolder, which passes the
 * letter as a one-character string to setLetter. setLetter finds the view through a per-holder
 * cache keyed by view id. Equality and hashing depend only on the letter, so two headers for the
 * same character count as the same item.
 */
package com.ixlalor.mobile.addressbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;

import java.util.HashMap;
import java.util.List;

public final class LetterHeaderItem extends AbstractHeaderItem<LetterHeaderItem.LetterViewHolder> {

    private final char letter;

    public static final class LetterViewHolder extends eu.davidea.viewholders.FlexibleViewHolder implements kotlinx.android.extensions.LayoutContainer {

        private final View itemView;
        /**
         * Created lazily on the first lookup; keys are the int view ids, autoboxed.
         */
        private HashMap viewCache;

        public LetterViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
            // The third argument marks the holder as a sticky header in FlexibleAdapter.
            super(view, adapter, true);
            this.itemView = view;
        }

        public final void setLetter(String text) {
            TextView textView = (TextView) findView(ViewIds.letter);
            if (textView != null) {
                textView.setText(text);
            }
        }

        @Override
        public View getContainerView() {
            return this.itemView;
        }

        // Looks up a child view once and caches it by id
        public View findView(int viewId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            HashMap hashMap = this.viewCache;
            // A null result, whether the id was never cached or was cached as missing, falls
            // through to findViewById again, so only views that were found are reused.
            View view = (View) hashMap.get(viewId);
            if (view == null) {
                View containerView = getContainerView();
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(viewId);
                hashMap.put(viewId, view);
            }
            return view;
        }
    }

    public LetterHeaderItem(char letter) {
        this.letter = letter;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LetterHeaderItem) && this.letter == ((LetterHeaderItem) obj).letter;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a Character hashes to its char value, so 'B' gives 66.
        return Character.valueOf(this.letter).hashCode();
    }

    public final char getLetter() {
        return this.letter;
    }

    @Override
    public LetterViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LetterViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LetterViewHolder holder, int position, List<Object> list) {
        if (holder != null) {
            holder.setLetter(String.valueOf(this.letter));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.addressbook_list_section;
    }
}
