package com.symevia.vendorapp

import android.os.Bundle

/**
 * Activity for the v1 embedding that registers the E2E plugin on creation.
 */
class EmbeddingV1Activity : t8.a_2() {
    // Register the E2E plugin with this activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only after the superclass onCreate has completed.
        p8.a_2.b(a("dev.flutter.plugins.e2e.E2EPlugin"))
    }
}
