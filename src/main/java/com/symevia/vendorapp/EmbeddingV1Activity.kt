package com.symevia.vendorapp

import android.os.Bundle
import dev.flutter.plugins.e2e.E2EPlugin
import io.flutter.app.FlutterActivity

/**
 * Activity for the v1 embedding that registers the E2E plugin on creation.
 */
class EmbeddingV1Activity : FlutterActivity() {
    // Register the E2E plugin with this activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only after the superclass onCreate has completed.
        E2EPlugin.registerWith(registrarFor("dev.flutter.plugins.e2e.E2EPlugin"))
    }
}
