/*
 * Adapts a CompatSubMenu to the platform SubMenu interface by forwarding each header, icon and
 * item call to the wrapped menu. Setters return this wrapper rather than the wrapped menu's return
 * value, so chained calls stay on the wrapper.
 */
package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import compat.CompatSubMenu;

public final class SubMenuWrapper extends MenuItemWrapper implements SubMenu {
    public final CompatSubMenu wrappedSubMenu;

    public SubMenuWrapper(Context context, CompatSubMenu subMenu) {
        super(context, subMenu);
        this.wrappedSubMenu = subMenu;
    }

    @Override
    public final void clearHeader() {
        this.wrappedSubMenu.clearHeader();
    }

    @Override
    public final MenuItem getItem() {
        // The wrapped menu's item is passed through the inherited wrap before it is returned,
        // rather than being handed back directly.
        return wrap(this.wrappedSubMenu.getItem());
    }

    @Override
    public final SubMenu setHeaderIcon(int i) {
        this.wrappedSubMenu.setHeaderIcon(i);
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(int i) {
        this.wrappedSubMenu.setHeaderTitle(i);
        return this;
    }

    @Override
    public final SubMenu setHeaderView(View view) {
        this.wrappedSubMenu.setHeaderView(view);
        return this;
    }

    @Override
    public final SubMenu setIcon(int i) {
        this.wrappedSubMenu.setIcon(i);
        return this;
    }

    @Override
    public final SubMenu setHeaderIcon(Drawable drawable) {
        this.wrappedSubMenu.setHeaderIcon(drawable);
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(CharSequence charSequence) {
        this.wrappedSubMenu.setHeaderTitle(charSequence);
        return this;
    }

    @Override
    public final SubMenu setIcon(Drawable drawable) {
        this.wrappedSubMenu.setIcon(drawable);
        return this;
    }
}
