package com.syretro.safetyapplication;

import android.view.Menu;
import android.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which options menu items the current screen asks for, and shows exactly those.
 */
public class MenuManagerService {

    private Menu menu;
    private final Set<Integer> visibleItems = new HashSet<>();

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setUpMenuItems(int... itemIds) {
        visibleItems.clear();
        for (int id : itemIds) {
            visibleItems.add(id);
        }
    }

    /** Shows exactly the items last asked for; does nothing while no menu has been set. */
    public void updateMenu() {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(visibleItems.contains(item.getItemId()));
        }
    }
}
