/*
 * Stand-in for Flutter's v1-embedding io.flutter.app.FlutterActivity, the Flutter host that no
 * registry serves here and that is not rebuilt: a plain Activity that hands out a Registrar for a
 * plugin key. It runs no Flutter engine.
 */
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterActivity extends Activity {

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar(this, pluginKey);
    }
}
