package com.zenbefen.android.mod_newsdetail;

public final class R {
  private R() {}

  public static final class id {
    public static final int action_bar = 2131296312;

    public static final int web_view = 2131297248;
  }

  public static final class layout {
    public static final int activity_news_detail = 2131492898;
  }
}
