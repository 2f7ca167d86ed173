package vendor.shared.app.main.profile.model;

/**
 * The vendor's profile fields that the edit screens handle.
 */
public enum ProfileField {
    Username, BusinessName, Email, Password, MobileNumber, Addresss, AboutProvider
}
