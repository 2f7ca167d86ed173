package app.base.core.main.settings.model;

/**
 * The policy documents; each one's texts are named after it in lower case, for example
 * "privacy_policy_en".
 */
public enum SettingsType {
    PRIVACY_POLICY, TERMS_AND_CONDITIONS, SHIPPING_POLICY
}
