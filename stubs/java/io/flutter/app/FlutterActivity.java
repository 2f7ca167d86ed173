/*
 * Stand-in for Flutter's v1-embedding io.flutter.app.FlutterActivity, the Flutter host that no
 * registry serves here and that is not rebuilt: a plain Activity that hands out one Registrar per
 * plugin key. It runs no Flutter engine.
 */
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterActivity extends Activity {

    public final Map<String, PluginRegistry.Registrar> registrars = new HashMap<>();

    /** A plugin key can be registered once per activity. */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        if (registrars.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        PluginRegistry.Registrar registrar = new PluginRegistry.Registrar(this, pluginKey);
        registrars.put(pluginKey, registrar);
        return registrar;
    }
}
