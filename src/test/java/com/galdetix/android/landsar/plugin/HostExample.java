package com.galdetix.android.landsar.plugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.atak.plugins.impl.PluginContextProvider;
import com.galdetix.android.maps.MapView;

import gov.tak.api.plugin.IServiceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map host's part in starting the plug-in, run under Robolectric: the host's activity and map
 * view, a service controller giving the plug-in its context, the plug-in built and started, and its
 * tool selected. Prints what the main panel shows. Run with
 * {@code mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void start() {
        System.setProperty("slf4j.provider", "org.slf4j.impl.LoggerServiceProvider");
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final MapView mapView = new MapView(host, "Rescue-1");
        host.setContentView(mapView);
        final PluginContextProvider plugInContext = () -> host;
        final OsppreLifecycle plugin = new OsppreLifecycle(new IServiceController() {
            @Override
            public <T> T getService(Class<T> type) {
                return type == PluginContextProvider.class ? type.cast(plugInContext) : null;
            }
        });

        plugin.onStart();
        System.out.println("Tool: " + plugin.getTool().getShortDescription());
        plugin.getTool().onClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            print(mapView.getChildAt(i), "");
        }
        plugin.onStop();
        System.clearProperty("slf4j.provider");
    }

    /** The texts of the visible views, one a line, indented by depth. */
    private static void print(final View view, final String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
