/*
 * Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry, part of the Flutter host that no
 * registry serves here: only the Registrar that FlutterActivity.registrarFor hands out.
 */
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {

    /** What a plugin registers with: the activity and the plugin's key. */
    class Registrar {
        public final Activity activity;
        public final String pluginKey;

        public Registrar(Activity activity, String pluginKey) {
            this.activity = activity;
            this.pluginKey = pluginKey;
        }
    }
}
