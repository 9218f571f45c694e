package app.parcel;

public final class AppSetIdInfo {
  public static final J3.d_2 APP_SET_ID = new J3.d_2("app_set_id", 1L);
  /**
   * Lists every field declared here; currently only APP_SET_ID.
   */
  public static final J3.d_2[] ALL_FIELDS = {APP_SET_ID};
}
