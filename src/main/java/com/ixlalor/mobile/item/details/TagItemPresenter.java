package com.ixlalor.mobile.item.details;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

/**
 * Presenter bound to TagItemPresenterView that receives an item through bindItem.
 * TagItemPresenterKt forwards onStop and destroy to BaseViewDefaults, whose empty bodies make both
 * calls do nothing.
 */
public interface TagItemPresenter extends Presenter<TagItemPresenterView> {
    void bindItem(Item item);

    final class TagItemPresenterKt {
        public static void onStop(TagItemPresenter tagItemPresenter) {
            Presenter.BaseViewDefaults.onStop(tagItemPresenter);
        }

        public static void destroy(TagItemPresenter tagItemPresenter) {
            Presenter.BaseViewDefaults.destroy(tagItemPresenter);
        }
    }
}
