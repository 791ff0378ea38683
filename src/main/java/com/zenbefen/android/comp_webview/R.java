package com.zenbefen.android.comp_webview;

public final class R {
  private R() {
  }

  public static final class Id {
    public static final int action_bar=0x7f090038;
    public static final int container=0x7f0900c3;
    public static final int web_progress_bar=0x7f0903df;
    public static final int web_view=0x7f0903e0;
  }

  public static final class drawable {
    public static final int view_progress_webview=0x7f0801ef;
  }

  public static final class layout {
    public static final int layout_web1=0x7f0c007f;
  }
}
