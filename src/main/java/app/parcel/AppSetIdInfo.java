/*
 * Declares a single Feature, app_set_id with value 1L, and ALL_FIELDS, an array holding only it.
 */
package app.parcel;

public final class AppSetIdInfo {
  public static final com.google.android.gms.common.Feature APP_SET_ID = new com.google.android.gms.common.Feature("app_set_id", 1L);
  public static final com.google.android.gms.common.Feature[] ALL_FIELDS = {APP_SET_ID};
}
