package com.zenbefen.android.factory.healthKit;

public final class R {
  private R() {
  }

  public static final class Id {
    public static final int setting_blood_pressure=0x7f090480;
    public static final int setting_heart_rate=0x7f090481;
    public static final int setting_step=0x7f090482;
    public static final int tv_cancel_all_auth=0x7f090483;
    public static final int tv_cancel_special_auth=0x7f090484;
    public static final int tv_check_open_auth=0x7f090485;
    public static final int tv_init_request_auth=0x7f090486;
    public static final int tv_read_bloodpressure_data=0x7f090487;
    public static final int tv_read_heartrate_data=0x7f090488;
    public static final int tv_read_step_data=0x7f090489;
  }

  public static final class layout {
    public static final int health_kit_auth_activity=0x7f0c0180;
    public static final int health_kit_guide_layout=0x7f0c0181;
  }
}
