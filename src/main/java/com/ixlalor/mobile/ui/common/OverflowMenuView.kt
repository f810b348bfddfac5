/*
 * Shows a menu resource as a row of icon buttons and moves the items that do not fit into a popup
 * opened from a trailing overflow button. inflateMenu fills a minimal Menu implementation, creates
 * one image button per item tagged with that item, and appends the overflow button as the last
 * child. onMeasure walks the children in index order and sets each one's
 * OverflowLayoutParams.overflow flag, which here means "placed in the bar". onLayout gives bounds
 * only to flagged children, and showPopup collects the visible unflagged items. Clicks from both
 * the bar and the popup are reported through onMenuItemClick.
 */
package com.ixlalor.mobile.ui.common

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ActionProvider
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.TooltipCompat

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.util.getRequiredDrawable

/**
 * onMeasure, onLayout and showPopup cast every child's layout params to OverflowLayoutParams, so
 * children should be added through addMenuButton.
 */
internal class OverflowMenuView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ViewGroup(context, attributeSet) {

    /**
     * Created on first use, and inflateMenu fills it. Callers get the same instance, so they can
     * look items up by id and toggle their visibility.
     */
    val menu: Menu by lazy { OverflowMenuImpl() }

    private val menuInflater: MenuInflater by lazy { MenuInflater(context) }

    /**
     * Used as both width and height of every button's layout params, so each child is measured as
     * an itemSize square.
     */
    private val itemSize: Int
    private val iconPadding: Int
    private val itemTint: ColorStateList
    private val itemBackgroundRes: Int
    private val centerItems: Boolean
    private val themedContext: Context

    init {
        // Defaults when an attribute is missing: 48dp item size, 12dp icon padding, a white tint,
        // no background (resource 0), no centering and no popup theme.
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.OverflowMenuView
        )

        // Attributes are read by their index in the OverflowMenuView styleable
        itemSize = typedArray.getDimensionPixelSize(
            3,
            (48 * density).toInt()
        )
        iconPadding = typedArray.getDimensionPixelSize(
            2,
            (12 * density).toInt()
        )
        itemTint = typedArray.getColorStateList(1)
            ?: ColorStateList.valueOf(DEFAULT_ITEM_COLOR)
        itemBackgroundRes = typedArray.getResourceId(
            0,
            0
        )
        centerItems = typedArray.getBoolean(
            5,
            false
        )
        val popupThemeId = typedArray.getResourceId(
            4,
            0
        )
        typedArray.recycle()

        // With no popup theme the popup uses the view's own context; otherwise the theme is
        // layered on top of it.
        themedContext = if (popupThemeId != 0) {
            ContextThemeWrapper(context, popupThemeId)
        } else {
            context
        }
    }

    /**
     * Only children that onMeasure flagged get real bounds, and each one takes the full padded
     * height whatever its measured height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val usableTop = paddingTop
        val usableBottom = bottom - top - paddingBottom
        // usableWidth holds the x of the right padding edge where placement starts, and
        // usableRight holds the content width between the left and right padding.
        val usableWidth = right - left - paddingRight
        val usableRight = usableWidth - paddingLeft
        var w = usableWidth

        // Children are laid out from right to left
        val visibleChildren = (childCount - 1 downTo 0)
            .map(::getChildAt)
            .filterNot { it.visibility == View.GONE }
        // Reverse index order puts the overflow button, the last child, at the far right, and the
        // items before it to its left.
        val slots = visibleChildren.filter { (it.layoutParams as OverflowLayoutParams).overflow }

        visibleChildren.forEach { child ->
            if (slots.contains(child)) {
                val l = w - child.measuredWidth
                // With centerItems the content width is split evenly among the flagged children
                // and each cell is widened to that share. Example: 300px of content and 3 flagged
                // 48px children give spacing 100 - 48 = 52, so each child spans 100px and the next
                // cell starts 100px further left. Without centerItems, spacing is 0 and children
                // are packed against the right edge.
                val spacing = if (centerItems) {
                    (usableRight / slots.size) - (w - l)
                } else 0
                child.layout(l - spacing, usableTop, w, usableBottom)
                w = l - spacing
            } else {
                // Children left out of the bar get empty bounds so they take no area on screen.
                // They stay children so showPopup can read their tags and flags.
                child.layout(0, 0, 0, 0)
            }
        }
    }

    /**
     * Decides which children fit in the bar and reports the width they take. The look-ahead
     * depends on the overflow button being the last child.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED width counts as unlimited, so every visible item fits and the overflow
        // button stays hidden.
        val widthSize: Int = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            Int.MAX_VALUE
        } else {
            MeasureSpec.getSize(widthMeasureSpec)
        }

        // Starts with the horizontal padding so each fit check compares the full width needed
        // against widthSize.
        var usedWidth = paddingLeft + paddingRight
        var height = 0
        val childCount = childCount
        var hasOverflow = false

        (0 until childCount).forEach { index ->
            val child = getChildAt(index)
            val lp = child.layoutParams as OverflowLayoutParams
            // The fixed itemSize layout params make the child's measured size itemSize, whatever
            // the parent specs allow.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val isOverflow = child is OverflowButton

            // The overflow button is shown only once an item no longer fits
            lp.overflow = if (child.visibility != View.GONE) {
                // The overflow button is flagged only when an earlier item set hasOverflow.
                if (isOverflow) {
                    hasOverflow
                } else if (hasOverflow || widthSize < child.measuredWidth + usedWidth) {
                    false
                } else {
                    usedWidth += child.measuredWidth
                    // After accepting an item, the code looks ahead and uses this item's width as
                    // the size of the next slot. If that slot would not fit and the next child is
                    // not the overflow button, this item is dropped and its width is kept as room
                    // for the overflow button. Example: widthSize 200, no padding, five 48px
                    // items: items 0-2 fit (used 144), item 3 raises used to 192, 240 > 200 so it
                    // goes to the popup, item 4 follows, and the overflow button is flagged.
                    hasOverflow = !(widthSize >= child.measuredWidth + usedWidth) && index + 1 != childCount - 1
                    !hasOverflow
                }
            } else {
                false
            }
            if (lp.overflow) {
                // Height comes only from children placed in the bar, plus vertical padding. With
                // none placed, the height resolves from 0.
                height = Math.max(height, child.measuredHeight + paddingTop + paddingBottom)
            }
        }

        // usedWidth counts padding and accepted items only. When the overflow button shows, its
        // slot is the width kept from the item it replaced (192 in the example above).
        setMeasuredDimension(
            View.resolveSize(usedWidth, widthMeasureSpec),
            View.resolveSize(height, heightMeasureSpec)
        )
    }

    /**
     * Replaces all child views with one button per menu item, in menu order, followed by the
     * overflow button, whose icon comes from the overflow drawable resource.
     */
    fun inflateMenu(@MenuRes menuRes: Int, @DrawableRes overflow: Int) {
        menuInflater.inflate(menuRes, menu)
        removeAllViews()

        (0 until menu.size())
            .map { menu.getItem(it) as MenuItemImpl }
            .forEach { item ->
                val button = AppCompatImageButton(context).also {
                    it.id = item.itemId
                }
                addMenuButton(button, item.icon) {
                    // The value returned by onMenuItemClick is ignored for clicks in the bar.
                    onMenuItemClick?.invoke(item)
                }
                // The tag is how showPopup maps a button back to its menu item. The overflow
                // button has no such tag and is skipped there.
                button.tag = item
                button.contentDescription = item.title
                TooltipCompat.setTooltipText(button, item.title)
                // The button takes the item's current visibility here, and later setVisible calls
                // reach it too. Switching to or from GONE makes the view measure again.
                button.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                item.setVisibilityListener { button.visibility = if (item.isVisible) View.VISIBLE else View.GONE }
            }

        // Must stay the last child, because onMeasure's look-ahead and onLayout's right-to-left
        // order both treat the final child as the overflow button.
        addMenuButton(OverflowButton(), getRequiredDrawable(context, overflow)) {
            showPopup(it)
        }
    }

    /**
     * Keeps a flat list of items in insertion order and ignores group and order arguments. Every
     * operation other than add, findItem, getItem and size throws UnsupportedOperationException.
     */
    private inner class OverflowMenuImpl : Menu {

        private val items = ArrayList<MenuItemImpl>()

        /**
         * The argument is a title string resource, and the item itself gets id 0.
         */
        override fun add(id: Int): MenuItem {
            return createItem().also { it.setTitle(id) }
        }

        override fun add(title: CharSequence?): MenuItem {
            return createItem().also { it.setTitle(title) }
        }

        private fun createItem(id: Int = 0): MenuItemImpl {
            return MenuItemImpl(id).also {
                items.add(it)
            }
        }

        override fun add(group: Int, id: Int, order: Int, titleId: Int): MenuItem {
            return createItem(id).also { it.setTitle(titleId) }
        }

        override fun add(group: Int, id: Int, order: Int, title: CharSequence?): MenuItem {
            return createItem(id).also { it.setTitle(title) }
        }

        override fun addIntentOptions(
            group: Int,
            id: Int,
            order: Int,
            caller: ComponentName?,
            specifics: Array<out Intent>?,
            intent: Intent?,
            flags: Int,
            items: Array<out MenuItem>?,
        ): Int {
            throw UnsupportedOperationException()
        }

        override fun addSubMenu(id: Int): SubMenu {
            throw UnsupportedOperationException()
        }

        override fun addSubMenu(title: CharSequence?): SubMenu {
            throw UnsupportedOperationException()
        }

        override fun addSubMenu(group: Int, id: Int, order: Int, titleId: Int): SubMenu {
            throw UnsupportedOperationException()
        }

        override fun addSubMenu(group: Int, id: Int, order: Int, title: CharSequence?): SubMenu {
            throw UnsupportedOperationException()
        }

        override fun clear() {
            throw UnsupportedOperationException()
        }

        override fun close() {
            throw UnsupportedOperationException()
        }

        /**
         * Returns the first item with that id. Items added without an id all share id 0.
         */
        override fun findItem(id: Int): MenuItem? {
            return items.find { it.itemId == id }
        }

        override fun getItem(index: Int): MenuItem {
            return items.get(index)
        }

        override fun hasVisibleItems(): Boolean {
            throw UnsupportedOperationException()
        }

        override fun isShortcutKey(keyCode: Int, event: KeyEvent?): Boolean {
            throw UnsupportedOperationException()
        }

        override fun performIdentifierAction(id: Int, flags: Int): Boolean {
            throw UnsupportedOperationException()
        }

        override fun performShortcut(keyCode: Int, event: KeyEvent?, flags: Int): Boolean {
            throw UnsupportedOperationException()
        }

        override fun removeGroup(groupId: Int) {
            throw UnsupportedOperationException()
        }

        override fun removeItem(id: Int) {
            throw UnsupportedOperationException()
        }

        override fun setGroupCheckable(group: Int, checkable: Boolean, exclusive: Boolean) {
            throw UnsupportedOperationException()
        }

        override fun setGroupEnabled(group: Int, enabled: Boolean) {
            throw UnsupportedOperationException()
        }

        override fun setGroupVisible(group: Int, visible: Boolean) {
            throw UnsupportedOperationException()
        }

        override fun setQwertyMode(isQwerty: Boolean) {
            throw UnsupportedOperationException()
        }

        override fun size(): Int {
            return items.size
        }
    }

    /**
     * Stores only id, title, icon and visibility. The other setters do nothing and return the item
     * for chaining, and the getters report fixed values: no intent, no shortcuts, not checkable,
     * not enabled.
     */
    private inner class MenuItemImpl(private val id: Int) : MenuItem {

        private var titleText: CharSequence? = null
        private var iconDrawable: Drawable? = null
        /**
         * Starts false, so an item stays hidden until setVisible(true) is called on it.
         */
        private var visible: Boolean = false
        private var visibilityListener: (() -> Unit)? = null

        /**
         * Only one listener is kept. inflateMenu installs it after inflation so the listener can
         * show or hide the item's button.
         */
        fun setVisibilityListener(visibilityListener: () -> Unit) {
            this.visibilityListener = visibilityListener
        }

        override fun getItemId(): Int {
            return id
        }

        override fun getGroupId(): Int {
            return 0
        }

        override fun getOrder(): Int {
            return 0
        }

        override fun getTitle(): CharSequence? = titleText

        override fun setTitle(title: CharSequence?): MenuItem {
            this.titleText = title
            return this
        }

        override fun setTitle(title: Int): MenuItem {
            this.titleText = context.getString(title)
            return this
        }

        override fun getTitleCondensed(): CharSequence? {
            return null
        }

        override fun setTitleCondensed(title: CharSequence?): MenuItem {
            return this
        }

        override fun getIcon(): Drawable? {
            return iconDrawable
        }

        override fun setIcon(icon: Drawable?): MenuItem {
            this.iconDrawable = icon
            return this
        }

        override fun setIcon(iconRes: Int): MenuItem {
            // 0 means no icon, as the menu inflater passes it for entries without one.
            this.iconDrawable = if (iconRes == 0) null else getRequiredDrawable(context, iconRes)
            return this
        }

        override fun getIntent(): Intent? {
            return null
        }

        override fun setIntent(intent: Intent?): MenuItem {
            return this
        }

        override fun getNumericShortcut(): Char {
            return '\u0000'
        }

        override fun setNumericShortcut(numericChar: Char): MenuItem {
            return this
        }

        override fun getAlphabeticShortcut(): Char {
            return '\u0000'
        }

        override fun setAlphabeticShortcut(alphaChar: Char): MenuItem {
            return this
        }

        override fun setShortcut(numericChar: Char, alphaChar: Char): MenuItem {
            return this
        }

        override fun isCheckable(): Boolean {
            return false
        }

        override fun setCheckable(checkable: Boolean): MenuItem {
            return this
        }

        override fun isChecked(): Boolean {
            return false
        }

        override fun setChecked(checked: Boolean): MenuItem {
            return this
        }

        override fun isVisible(): Boolean {
            return visible
        }

        /**
         * The flag is stored before the listener runs so the listener reads the new value through
         * isVisible.
         */
        override fun setVisible(visible: Boolean): MenuItem {
            this.visible = visible
            visibilityListener?.invoke()
            return this
        }

        override fun isEnabled(): Boolean {
            return false
        }

        override fun setEnabled(enabled: Boolean): MenuItem {
            return this
        }

        override fun hasSubMenu(): Boolean {
            return false
        }

        override fun getSubMenu(): SubMenu? {
            return null
        }

        override fun setOnMenuItemClickListener(menuItemClickListener: MenuItem.OnMenuItemClickListener?): MenuItem {
            return this
        }

        override fun getMenuInfo(): ContextMenu.ContextMenuInfo? {
            return null
        }

        override fun setShowAsAction(actionEnum: Int) {
        }

        override fun setShowAsActionFlags(actionEnum: Int): MenuItem {
            return this
        }

        override fun setActionView(view: View?): MenuItem {
            return this
        }

        override fun setActionView(resId: Int): MenuItem {
            return this
        }

        override fun getActionView(): View? {
            return null
        }

        override fun setActionProvider(actionProvider: ActionProvider?): MenuItem {
            return this
        }

        override fun getActionProvider(): ActionProvider? {
            return null
        }

        override fun expandActionView(): Boolean {
            return false
        }

        override fun collapseActionView(): Boolean {
            return false
        }

        override fun isActionViewExpanded(): Boolean {
            return false
        }

        override fun setOnActionExpandListener(listener: MenuItem.OnActionExpandListener?): MenuItem {
            return this
        }
    }

    /**
     * onMeasure writes overflow, and onLayout and showPopup read it. True means the child is
     * placed in the bar; false means it is hidden there and, for a visible item, listed in the
     * popup.
     */
    private inner class OverflowLayoutParams(var overflow: Boolean = false) : ViewGroup.LayoutParams(itemSize, itemSize)

    /**
     * A distinct type so onMeasure can recognize the overflow button with an is check.
     */
    private inner class OverflowButton : AppCompatImageButton(context)

    /**
     * Shared setup for the item buttons and the overflow button. The layout params it sets are the
     * ones that the measure and layout code cast to.
     */
    private fun addMenuButton(button: ImageButton, icon: Drawable?, onclick: (View) -> Unit) {
        button.layoutParams = OverflowLayoutParams()
        button.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        button.setBackgroundResource(itemBackgroundRes)
        /**
         * mutate gives the drawable its own state, so the tint applied below does not change other
         * users of the same drawable.
         */
        icon?.mutate()
        button.setImageDrawable(icon)
        button.imageTintList = itemTint
        button.setOnClickListener { onclick(button) }
        addView(button)
    }

    /**
     * Receives the clicked MenuItem. For bar clicks this is the item from menu; for popup clicks
     * it is the popup's own item carrying the same id and title. Only the popup uses the returned
     * Boolean.
     */
    var onMenuItemClick: ((menuItem: MenuItem) -> Boolean)? = null

    @SuppressLint("RestrictedApi")
    private fun showPopup(anchor: View) {
        // A fresh popup menu is built on each click, so it reflects the flags from the latest
        // measure pass and the items' current visibility.
        MenuBuilder(themedContext).also { popupMenu ->
            (0 until childCount).asSequence()
                .map { getChildAt(it) }
                .forEach { child ->
                    val lp = child.layoutParams as OverflowLayoutParams
                    val itemImpl = child.tag as? MenuItemImpl
                    // Only items hidden from the bar go into the popup
                    if (itemImpl != null && !lp.overflow && itemImpl.isVisible) {
                        val menuItem = popupMenu.add(0, itemImpl.itemId, 0, itemImpl.title)
                        // The icon is copied from its constant state and mutated so the gray
                        // filter applies only to the popup copy. An icon without a constant state
                        // leaves the popup entry without an icon.
                        itemImpl.icon?.constantState?.let { constantState ->
                            menuItem.icon = constantState.newDrawable()
                            menuItem.icon.apply {
                                mutate()
                                setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                            }
                        }
                        menuItem.setOnMenuItemClickListener {
                            return@setOnMenuItemClickListener onMenuItemClick?.invoke(it) ?: false
                        }
                    }
                }
        }.let {
            // Forces icons to be shown next to the titles in the popup.
            MenuPopupHelper(themedContext, it, anchor).also {
                it.setForceShowIcon(true)
                it.show()
            }
        }
    }

    /**
     * A getter with no backing field, so init can read it even though it is declared later in the
     * class.
     */
    private val density: Float get() = context.resources.displayMetrics.density

    companion object {
        private const val DEFAULT_ITEM_COLOR = Color.WHITE
    }
}
