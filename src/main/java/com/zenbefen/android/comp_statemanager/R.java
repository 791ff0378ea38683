package com.zenbefen.android.comp_statemanager;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int hmas_double_speed_playback_0_5x=0x7f110203;
    public static final int hmas_double_speed_playback_1_5x=0x7f110204;
    public static final int hmas_double_speed_playback_1x=0x7f110205;
    public static final int hmas_double_speed_playback_2x=0x7f110206;
  }
}
