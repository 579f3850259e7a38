/*
 * Bundles the context, window, toolbar, action bar, view group and two flags that theming code
 * passes around as one object. The constructor is private, so instances come only from the nested
 * Builder. The Builder needs just a Context, and each setter returns the builder for chaining.
 * build copies the builder's current values into a new instance that has only getters, and any
 * field left unset stays null or false.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

@SuppressWarnings("unused")
public class ThemeVariables {
    private Context context;
    private Window window;
    private boolean keepScreenOn;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private boolean largeHeading;
    private ViewGroup viewGroup;

    private ThemeVariables() {
    }

    public Context getContext() {
        return this.context;
    }

    public Window getWindow() {
        return this.window;
    }

    public boolean getKeepScreenOn() {
        return this.keepScreenOn;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public ActionBar getActionBar() {
        return this.actionBar;
    }

    public boolean isLargeHeading() {
        return largeHeading;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /**
     * One builder can be reused, and each build call captures the values set so far in a separate
     * object.
     */
    public static class Builder {
        private final Context context;
        private Window window;
        private boolean keepScreenOn;
        private Toolbar toolbar;
        private ActionBar actionBar;
        private boolean largeHeading;
        private ViewGroup viewGroup;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder window(Window window) {
            this.window = window;
            return this;
        }

        /**
         * Takes a boxed Boolean that is unboxed into the primitive field, so a null argument
         * throws NullPointerException.
         */
        public Builder keepScreenOn(Boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public Builder toolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public Builder viewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder actionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
            return this;
        }

        public Builder largeHeading(boolean largeHeading) {
            this.largeHeading = largeHeading;
            return this;
        }

        /**
         * Fields are copied one by one. A field added to both classes also needs a line here, or
         * it stays at its default.
         */
        public ThemeVariables build() {
            ThemeVariables themeVariables = new ThemeVariables();
            themeVariables.context = this.context;
            themeVariables.window = this.window;
            themeVariables.keepScreenOn = this.keepScreenOn;
            themeVariables.toolbar = this.toolbar;
            themeVariables.actionBar = this.actionBar;
            themeVariables.largeHeading = this.largeHeading;
            themeVariables.viewGroup = this.viewGroup;
            return themeVariables;
        }
    }
}
