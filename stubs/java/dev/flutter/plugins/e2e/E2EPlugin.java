/*
 * Stand-in for Flutter's E2E test plugin (dev.flutter.plugins.e2e.E2EPlugin), part of the Flutter
 * host that no registry serves here: registerWith records the registration and does nothing else.
 */
package dev.flutter.plugins.e2e;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class E2EPlugin {

    public static final List<PluginRegistry.Registrar> registrations = new ArrayList<>();

    public static void registerWith(PluginRegistry.Registrar registrar) {
        registrations.add(registrar);
    }
}
