package com.ixlalor.mobile.addressbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.l.b_2;
import c.a.a.l.f_2;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;

import java.util.HashMap;
import java.util.List;

/**
 * Section header for one letter; equality and hash depend only on that letter, so two headers with
 * the same letter are equal.
 */
public final class LetterHeaderItem extends b_2<LetterHeaderItem.LetterViewHolder> {

    private final char letter;

    public static final class LetterViewHolder extends c.a.b.b_2 implements f.a.a.a_2 {

        private final View itemView;
        /**
         * Created lazily on the first lookup and keyed by the boxed view id.
         */
        private HashMap viewCache;

        public LetterViewHolder(View view, c.a.a.b_2<f_2<RecyclerView.d0>> adapter) {
            super(view, adapter, true);
            this.itemView = view;
        }

        public final void setLetter(String text) {
            // Does nothing if the layout has no view with this id.
            TextView textView = (TextView) findView(ViewIds.letter);
            if (textView != null) {
                textView.setText(text);
            }
        }

        @Override
        public View e() {
            return this.itemView;
        }

        // Looks up a child view once and caches it by id
        public View findView(int viewId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            HashMap hashMap = this.viewCache;
            View view = (View) hashMap.get(viewId);
            // A missing id is stored as null, so later calls search again instead of using the
            // cache.
            if (view == null) {
                View containerView = e();
                // Nothing is cached when there is no container view.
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
        // Must stay consistent with hashCode, since both use only the letter.
        return (obj instanceof LetterHeaderItem) && this.letter == ((LetterHeaderItem) obj).letter;
    }

    @Override
    public int hashCode() {
        return Character.valueOf(this.letter).hashCode();
    }

    public final char getLetter() {
        return this.letter;
    }

    @Override
    public LetterViewHolder a(View view, c.a.a.b_2<f_2<RecyclerView.d0>> adapter) {
        return new LetterViewHolder(view, adapter);
    }

    @Override
    public void a(c.a.a.b_2<f_2<RecyclerView.d0>> adapter, LetterViewHolder holder, int position, List<Object> list) {
        // Binding with a null holder does nothing.
        if (holder != null) {
            holder.setLetter(String.valueOf(this.letter));
        }
    }

    @Override
    public int d() {
        return R.layout.addressbook_list_section;
    }
}
