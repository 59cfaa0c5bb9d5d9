package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * Drawer entry: a scenario from the hub or one of the fixed entries. toString() is the name the
 * drawer shows, and getIcon() the glyph text.
 */
public class HubScenarioViewModel {

    private String id;
    private String name;
    private String icon;

    public HubScenarioViewModel(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return name;
    }
}
